package com.garvedor.adpater.items;

/**
 * One hot news item: its title, its text (Nei) and the page it links to.
 */
public class NewsInfo {

	public String Title;
	public String Nei;
	public String Url;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getNei() {
		return Nei;
	}

	public void setNei(String nei) {
		Nei = nei;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
