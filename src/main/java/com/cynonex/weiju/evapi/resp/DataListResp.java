/*
 * Generic page of a list reply: count, next_cursor, total and data_list, with the two snake_case
 * keys mapped by @SerializedName. The setters allow building or editing a page in code.
 */
package com.cynonex.weiju.evapi.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分页列表返回：本页条数、下一页游标、总数及数据列表
 */
public class DataListResp<T> {

	private int count;

	@SerializedName("next_cursor")
	private int nextCursor;

	private int total;

	/**
	 * Stays null when the key is absent from the parsed JSON, while the int fields stay 0, so
	 * check it before iterating.
	 */
	@SerializedName("data_list")
	private List<T> dataList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getNextCursor() {
		return nextCursor;
	}

	public void setNextCursor(int nextCursor) {
		this.nextCursor = nextCursor;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}
}
