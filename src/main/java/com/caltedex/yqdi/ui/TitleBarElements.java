/*
 * Plain data holder for a title bar: ElementBean lists for the left, center and right slots, a
 * background colour string and a single back element.
 */
package com.caltedex.yqdi.ui;

import java.util.ArrayList;

public class TitleBarElements {
	
	/**
	 * Fields are package-private, and setters store the given reference, so callers share the same
	 * ArrayList instance; any field stays null until it is set.
	 */
	ArrayList<ElementBean> left;
	ArrayList<ElementBean> center;
	ArrayList<ElementBean> right;
	String bgcolor;
	ElementBean back;
	
	public ArrayList<ElementBean> getLeft() {
		return left;
	}
	public void setLeft(ArrayList<ElementBean> left) {
		this.left = left;
	}
	public ArrayList<ElementBean> getCenter() {
		return center;
	}
	public void setCenter(ArrayList<ElementBean> center) {
		this.center = center;
	}
	public ArrayList<ElementBean> getRight() {
		return right;
	}
	public void setRight(ArrayList<ElementBean> right) {
		this.right = right;
	}
	public String getBgcolor() {
		return bgcolor;
	}
	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}
	public ElementBean getBack() {
		return back;
	}
	public void setBack(ElementBean back) {
		this.back = back;
	}
	
	
}
