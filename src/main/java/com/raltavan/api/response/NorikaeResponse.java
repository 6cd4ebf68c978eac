/*
 * Holds a route search result: a list of Route entries plus leastTime, leastMoney and
 * leastTransfer summary values. The three summary values are Strings, so any numeric use requires
 * parsing by the caller, and routeList stays null until set. Error translation is forwarded to the
 * paged base class.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Route;

import java.io.Serializable;
import java.util.List;

public class NorikaeResponse extends HttpApiPageReponse implements
		Serializable {

	@Override
	public String translateErrorToCn(String errorType) {
		return super.translateErrorToCn(errorType);
	}

	private static final long serialVersionUID = 5476648755241730502L;
	private String leastTime;
	private String leastMoney;
	private String leastTransfer;
	private List<Route> routeList;

	public List<Route> getRouteList() {
		return routeList;
	}

	public String getLeastTime() {
		return leastTime;
	}

	public void setLeastTime(String leastTime) {
		this.leastTime = leastTime;
	}

	public String getLeastMoney() {
		return leastMoney;
	}

	public void setLeastMoney(String leastMoney) {
		this.leastMoney = leastMoney;
	}

	public String getLeastTransfer() {
		return leastTransfer;
	}

	public void setLeastTransfer(String leastTransfer) {
		this.leastTransfer = leastTransfer;
	}

	public void setRouteList(List<Route> routeList) {
		this.routeList = routeList;
	}
}
