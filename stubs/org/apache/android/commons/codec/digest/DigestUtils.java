// Stand-in for the Android-repackaged commons-codec DigestUtils: hands on to the served org.apache.commons.codec one.
package org.apache.android.commons.codec.digest;

public class DigestUtils extends org.apache.commons.codec.digest.DigestUtils {
}
