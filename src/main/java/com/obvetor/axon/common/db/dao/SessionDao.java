package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.common.bean.ItemNumBean;
import com.obvetor.axon.common.bean.SessionBean;
import com.obvetor.axon.common.db.SQLiteHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * DAO for SessionBean rows. Every finder here returns only rows of the edition with IsDeleted "0"
 * and IsPublished "1".
 */
public class SessionDao extends BaseDbDao<SessionBean> {

	private static final String LIVE = "EventEditionId = ? AND IsDeleted = ? AND IsPublished = ?";

	@Override
	public Class getType() {
		return SessionBean.class;
	}

	/**
	 * Before the base upsert, copies the JSON type id into the SessionTypeId column (a null or
	 * non-numeric text keeps the old value) and fills Dates with every day from StartDate to
	 * EndDate as "yyyy-MM-dd", comma-separated.
	 */
	@Override
	public long upsert(Context context, List<SessionBean> objs) {
		if (objs != null) {
			for (SessionBean sb : objs) {
				try {
					sb.setSessionTypeId(Integer.parseInt(sb.getSessionTypeId_json().trim()));
				} catch (Exception e) {
				}
				sb.setDates(days(sb.getStartDate(), sb.getEndDate()));
			}
		}
		return super.upsert(context, objs);
	}

	/**
	 * "" when the start date does not parse; the start day alone when the end date does not.
	 */
	private static String days(String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		format.setLenient(false);
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(format.parse(start.substring(0, 10)));
		} catch (Exception e) {
			return "";
		}
		String last;
		try {
			last = format.format(format.parse(end.substring(0, 10)));
		} catch (Exception e) {
			last = format.format(day.getTime());
		}
		StringBuilder dates = new StringBuilder();
		while (true) {
			String date = format.format(day.getTime());
			dates.append(dates.length() == 0 ? "" : ",").append(date);
			if (date.compareTo(last) >= 0) {
				break;
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates.toString();
	}

	private List<SessionBean> live(Context context, String sel, String arg, String eventEditionId) {
		String[] selArgs = arg == null ? new String[] { eventEditionId, "0", "1" }
				: new String[] { eventEditionId, "0", "1", arg };
		return querry(context, LIVE + (sel == null ? "" : " AND " + sel), selArgs, null);
	}

	public List<SessionBean> querrySessionID(Context context, String sessionId, String eventEditionId) {
		return live(context, "SessionId = ?", sessionId, eventEditionId);
	}

	public List<SessionBean> querrySessionType(Context context, String sessionTypeId, String eventEditionId) {
		return live(context, "SessionTypeId = ?", sessionTypeId, eventEditionId);
	}

	/**
	 * Sessions whose comma-separated Contributors hold the person's id.
	 */
	public List<SessionBean> querrySessionPerson(Context context, String personId, String eventEditionId) {
		return live(context, "(',' || Contributors || ',') like ?", "%," + personId + ",%", eventEditionId);
	}

	public List<SessionBean> querrySessionByDateAll(Context context, String eventEditionId) {
		return live(context, null, null, eventEditionId);
	}

	/**
	 * Sessions held on the day "yyyy-MM-dd", including those that run over several days.
	 */
	public List<SessionBean> querrySessionByDate(Context context, String eventEditionId, String date) {
		return live(context, "Dates like ?", "%" + date + "%", eventEditionId);
	}

	/**
	 * Sessions whose TypeName is the item of a groupSessionsByType row.
	 */
	public List<SessionBean> querrySessionsByType(Context context, String eventEditionId, String typeName) {
		return live(context, "TypeName = ?", typeName, eventEditionId);
	}

	/**
	 * One row per session type, item = its TypeName and num = its sessions, after an "all" row
	 * that counts every session.
	 */
	public List<ItemNumBean> groupSessionsByType(Context context, String eventEditionId) {
		String sql = "select TypeName as item, count(*) as num from SessionBean where " + LIVE
				+ " group by TypeName order by min(SessionTypeId)";
		List<ItemNumBean> types = SQLiteHelper.getInstanceQuerry(context).rawQuerry(ItemNumBean.class, sql,
				new String[] { eventEditionId, "0", "1" });
		ItemNumBean all = new ItemNumBean();
		all.setItem("all");
		for (ItemNumBean type : types) {
			all.setNum(all.getNum() + type.getNum());
		}
		List<ItemNumBean> result = new ArrayList<ItemNumBean>();
		result.add(all);
		result.addAll(types);
		return result;
	}

	/**
	 * One row per session carrying its Dates.
	 */
	public List<ItemNumBean> querryDateAll(Context context, String eventEditionId) {
		return SQLiteHelper.getInstanceQuerry(context).rawQuerry(ItemNumBean.class,
				"select Dates from SessionBean where " + LIVE, new String[] { eventEditionId, "0", "1" });
	}
}
