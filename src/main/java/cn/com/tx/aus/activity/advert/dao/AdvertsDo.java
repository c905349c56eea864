/*
 * Serializable advert record passed between screens in intents; type selects placement, either
 * screen (1) or feed (2), which AdvertUtil filters on.
 */
package cn.com.tx.aus.activity.advert.dao;

import java.io.Serializable;

public class AdvertsDo implements Serializable {
	public static final int TYPE_SCREEN = 1;
	public static final int TYPE_FEED = 2;

	private int id;
	private int type;
	private String imageUrl;
	private String linkUrl;
	private String title;

	public int getType() { return type; }
	public String getImageUrl() { return imageUrl; }
	public String getLinkUrl() { return linkUrl; }
	public String getTitle() { return title; }
}
