/*
 * Contract for a screen that shows a data list and an item's details.
 */
package com.calterio.weiju.ui.activity;

public interface DataListInterface {
	void showDetails(Object obj);
	
	void showDataList();
}
