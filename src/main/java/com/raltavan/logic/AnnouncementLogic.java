/*
 * Keeps the ids of notices the user removed as a list in a preferences file, so later lists can
 * hide them. This class only reads and adds ids. The IDataLaunch delegate is stored but not called
 * anywhere here.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.callback.IDataLaunch;
import com.raltavan.api.model.Notice;
import com.raltavan.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * Notices the user removed from the list, remembered on the device by id.
 */
public class AnnouncementLogic {

	public enum NOTICE_ACTION {
		NOTICE_FIRST
	}

	private static final String FILE = "announcement_file";
	private static final String KEY = "REMOVED_NOTICES";

	private Context context;
	private IDataLaunch delegate;

	public AnnouncementLogic(Context context) {
		this.context = context;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public List<String> getRemovedIds() {
		return SharedPreferencesUtil.getDataList(context, KEY, String.class, FILE);
	}

	/**
	 * Reading, adding and writing happen under the instance lock. A null notice or an id that is
	 * already stored leaves the file untouched, so the stored list holds each id once.
	 */
	public synchronized void removeAnnouncement(Notice announcement) {
		List<String> removed = getRemovedIds();
		if (announcement != null && !removed.contains(announcement.getNoticeId())) {
			removed.add(announcement.getNoticeId());
			SharedPreferencesUtil.setDataList(context, KEY, removed, FILE);
		}
	}
}
