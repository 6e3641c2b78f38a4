// Stand-in for the Android-repackaged commons-codec StringUtils: hands on to the served org.apache.commons.codec one.
package org.apache.android.commons.codec.binary;

public class StringUtils extends org.apache.commons.codec.binary.StringUtils {
}
