/*
 * Mutable value holder with a no-argument constructor and a getter and setter for each field;
 * toString prints every field, quoting the strings, for logging.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.vo;

/**
 * A notice received by push and kept in the user database, as the notice list shows it. String
 * fields start as "".
 */
public class NoticeVo {
	/**
	 * No initializer, so id is 0 until setId runs; nothing here checks its range or uniqueness.
	 */
	private int id;
	private String title = "";
	private String content = "";
	private String url = "";
	/**
	 * Date and time are two separate strings kept exactly as set; this class never parses,
	 * validates or joins them.
	 */
	private String regSelectDate = "";
	private String regSelectTime = "";

	public NoticeVo() {
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Setters store what they are given, so null replaces the "" default and toString then shows
	 * title='null'.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRegSelectDate() {
		return this.regSelectDate;
	}

	public void setRegSelectDate(String regSelectDate) {
		this.regSelectDate = regSelectDate;
	}

	public String getRegSelectTime() {
		return this.regSelectTime;
	}

	public void setRegSelectTime(String regSelectTime) {
		this.regSelectTime = regSelectTime;
	}

	@Override
	public String toString() {
		return "NoticeVo{" +
				"id=" + id +
				", title='" + title + '\'' +
				", content='" + content + '\'' +
				", url='" + url + '\'' +
				", regSelectDate='" + regSelectDate + '\'' +
				", regSelectTime='" + regSelectTime + '\'' +
				'}';
	}
}
