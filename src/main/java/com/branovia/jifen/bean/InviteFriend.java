/*
 * Holds a status, a message, an int total and a nested DataBean with an inviterCode and a list of
 * InvitersBean entries. Each InvitersBean carries a nickname, three money amounts kept as strings,
 * and a TimerItem. All access goes through plain getters and setters that store and return
 * references as given, so a list passed to setInviters is shared rather than copied.
 */
package com.branovia.jifen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InviteFriend implements Parcelable {

	private String status;
	private String msg;
	private DataBean data;
	/**
	 * Unlike the String total in the other beans, this one is an int and reads 0 until set.
	 */
	private int total;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public int describeContents() {
		// Zero declares no special contents, such as file descriptors, in the parceled form.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static class DataBean {

		private String inviterCode;
		private List<InvitersBean> inviters;

		public String getInviterCode() {
			return inviterCode;
		}

		public void setInviterCode(String inviterCode) {
			this.inviterCode = inviterCode;
		}

		public List<InvitersBean> getInviters() {
			return inviters;
		}

		public void setInviters(List<InvitersBean> inviters) {
			this.inviters = inviters;
		}

		public static class InvitersBean {

			private String nickname;
			private String allMoney;
			private String todayMoney;
			private String yesterdayMoney;
			/**
			 * Stays null until setTimerItem is called, since nothing else assigns it.
			 */
			private TimerItem timerItem;

			public TimerItem getTimerItem() {
				return timerItem;
			}

			public void setTimerItem(TimerItem timerItem) {
				this.timerItem = timerItem;
			}

			public String getNickname() {
				return nickname;
			}

			public void setNickname(String nickname) {
				this.nickname = nickname;
			}

			public String getYesterdayMoney() {
				return yesterdayMoney;
			}

			public void setYesterdayMoney(String yesterdayMoney) {
				this.yesterdayMoney = yesterdayMoney;
			}

			public String getTodayMoney() {
				return todayMoney;
			}

			public void setTodayMoney(String todayMoney) {
				this.todayMoney = todayMoney;
			}

			public String getAllMoney() {
				return allMoney;
			}

			public void setAllMoney(String allMoney) {
				this.allMoney = allMoney;
			}


			/**
			 * Pairs a name with an expirationTime; the fields are public and not final, so they
			 * can change after construction.
			 */
			public static class TimerItem {
				public String name;
				public long expirationTime;

				public TimerItem(String name, long expirationTime) {
					this.name = name;
					this.expirationTime = expirationTime;
				}
			}
		}
	}
}
