/*
 * Wraps one DayPlanInfo object with a getter and no setter.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

import com.raltavan.api.model.DayPlanInfo;

/**
 * A day plan.
 */
public class GetDayPlanResponse extends HttpApiPageReponse {

	private DayPlanInfo dayPlan;

	public DayPlanInfo getDayPlan() {
		return dayPlan;
	}
}
