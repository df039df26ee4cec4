package com.brarenia.gao.technologyvideo.vo;

/**
 * Holds the details of one app package version: the package name, numeric version code, display
 * name, download url and file name.
 */
public class VersionInfo {

	private String pkgName;
	private int versionCode;
	private String versionName;
	private String url;
	private String apkName;

	/**
	 * Takes all five values by position. versionName, url and apkName are three Strings in a row,
	 * so swapped arguments compile and silently land in the wrong fields.
	 */
	public VersionInfo(String pkgName, int versionCode, String versionName, String url, String apkName) {
		this.pkgName = pkgName;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.url = url;
		this.apkName = apkName;
	}

	public String getApkName() {
		return apkName;
	}

	public String getPkgName() {
		return pkgName;
	}

	

	public String getUrl() {
		return url;
	}

	/**
	 * versionCode is the int to compare versions by; versionName is free text and is not parsed
	 * anywhere here.
	 */
	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
