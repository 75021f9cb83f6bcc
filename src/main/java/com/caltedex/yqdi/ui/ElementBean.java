package com.caltedex.yqdi.ui;

/**
 * One title bar element from the page's "elements" JSON: its title, image URL, the JS function
 * called on a tap (event) and the title colour string. Any field not set stays null.
 */
public class ElementBean {

	String title;
	String img;
	String event;
	String fontcolor;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public String getFontcolor() {
		return fontcolor;
	}
	public void setFontcolor(String fontcolor) {
		this.fontcolor = fontcolor;
	}
}
