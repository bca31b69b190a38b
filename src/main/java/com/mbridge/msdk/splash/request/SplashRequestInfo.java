/*
 * Plain holder for one splash request's ad type, request id, orientation, width and height, with
 * getters, setters and a toString that lists all five.
 */
package com.mbridge.msdk.splash.request;

import codec.StringDecoder;

public final class SplashRequestInfo {
	
	private int adType;

	private String requestId;
	
	private int orientation;
	
	/**
	 * Width and height stay 0 until their setters are called.
	 */
	private int width ;
	
	private int height;
	
	public int getAdType() {
		return adType;
	}

	public String getRequestId() {
		return requestId;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		// Writes each field after its label in declaration order, closes the request id with an
		// apostrophe and ends with a closing brace.
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecoder.o("", ""));
		sb.append(adType);
		sb.append(StringDecoder.o("", ""));
		sb.append(requestId).append('\'');
		sb.append(StringDecoder.o("", ""));
		sb.append(orientation);
		sb.append(StringDecoder.o("", ""));
		sb.append(width);
		sb.append(StringDecoder.o("", ""));
		sb.append(height);
		sb.append('}');
		return sb.toString();
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

}
