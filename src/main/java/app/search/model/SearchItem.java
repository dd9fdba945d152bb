/*
 * Mutable holder for one search row, either a plain suggestion word or a rich result. SearchParser
 * fills it through its setters and callers read it back through the getters. All fields are public
 * as well, so code may also read and write them directly.
 */
package app.search.model;

public class SearchItem {

	public String label = null;
	public String query = null;
	public String url = null;
	public String coverUrl = null;
	public String title = null;

	// 类型
	public String type = null;
	// 二级标题
	public String subtitle = null;
	public String display = null;
	public String softName = null;

	/**
	 * Set by SearchParser to 8 for the first rich result and to 0 for plain suggestion words.
	 */
	public int category;
	public long timestamp;
	public String provider = null;
	public String hint = null;

	public void setCategory(int category) {
		this.category = category;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getHint() {
		return hint;
	}

	public String getQuery() {
		return query;
	}

	public int getCategory() {
		return category;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public String getSoftName() {
		return softName;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getType() {
		return type;
	}

	public String getDisplay() {
		return display;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * setUrl and setDisplayUrl write the same url field, and setTitle and setDisplayTitle share
	 * title, so the last call wins.
	 */
	public void setUrl(String url) { this.url = url;}

	/** the title shown for the row */
	public void setDisplayTitle(String title) { this.title = title; }

	/** the address shown for the row */
	public void setDisplayUrl(String url) { this.url = url; }

	public String getUrl() { return this.url; }

	public void setType(String type) { this.type = type; }

	/**
	 * Sets label, provider, category and timestamp; every other field stays null until a setter is
	 * called.
	 */
	public SearchItem(String label, String provider, int category, long timestamp) {
		this.label = label;
		this.provider = provider;
		this.category = category;
		this.timestamp = timestamp;
	}

	/**
	 * Used by SearchParser; category and timestamp start at 0 and every String field starts at
	 * null.
	 */
	public SearchItem() { }
}
