// Stand-in for the Baidu map SDK's LogoPosition.
package com.baidu.mapapi.map;

public enum LogoPosition { logoPostionleftBottom, logoPostionRightBottom }
