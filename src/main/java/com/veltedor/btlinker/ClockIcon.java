/*
 * Holds one clock entry: time, noon, hour and minute strings, a check flag, one flag per weekday
 * and an id. The fields are package-private, so code in this package can set them without the
 * setters.
 */
package com.veltedor.btlinker;

public class ClockIcon {

	/**
	 * The strings stay null until set. No code here keeps sTime and sNoon consistent with sHour
	 * and sMin.
	 */
	String sTime;
	String sNoon;
	String sHour;
	String sMin;

	/**
	 * All flags default to false, so a new entry has no weekday set.
	 */
	boolean bCheck;
	boolean bSun;
	boolean bMon;
	boolean bTue;
	boolean bWed;
	boolean bThu;
	boolean bFri;
	boolean bSat;

	/**
	 * id defaults to 0, and nothing here checks that it is unique.
	 */
	int id;

	public int getId() {
		return id;
	}

	public String getsHour() {
		return sHour;
	}

	public String getsMin() {
		return sMin;
	}

	public String getsNoon() {
		return sNoon;
	}

	public String getsTime() {
		return sTime;
	}

	public boolean isbCheck() {
		return bCheck;
	}

	public boolean isbFri() {
		return bFri;
	}

	public boolean isbMon() {
		return bMon;
	}

	public boolean isbSat() {
		return bSat;
	}

	public boolean isbSun() {
		return bSun;
	}

	public boolean isbThu() {
		return bThu;
	}

	public boolean isbTue() {
		return bTue;
	}

	public boolean isbWed() {
		return bWed;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setbCheck(boolean bCheck) {
		this.bCheck = bCheck;
	}

	public void setbFri(boolean bFri) {
		this.bFri = bFri;
	}

	public void setbMon(boolean bMon) {
		this.bMon = bMon;
	}

	public void setbSat(boolean bSat) {
		this.bSat = bSat;
	}

	public void setbSun(boolean bSun) {
		this.bSun = bSun;
	}

	public void setbThu(boolean bThu) {
		this.bThu = bThu;
	}

	public void setbTue(boolean bTue) {
		this.bTue = bTue;
	}

	public void setbWed(boolean bWed) {
		this.bWed = bWed;
	}

	public void setsHour(String sHour) {
		this.sHour = sHour;
	}

	public void setsMin(String sMin) {
		this.sMin = sMin;
	}

	public void setsNoon(String sNoon) {
		this.sNoon = sNoon;
	}

	public void setsTime(String sTime) {
		this.sTime = sTime;
	}

	/**
	 * Lists sTime, sNoon and every flag twice, once by field and once by getter, giving the same
	 * values both times. sHour, sMin and id are left out.
	 */
	@Override
	public String toString() {
		return "ClockIcon [sTime=" + sTime + ", sNoon=" + sNoon + ", bCheck=" + bCheck + ", bSun=" + bSun
				+ ", bMon=" + bMon + ", bTue=" + bTue + ", bWed=" + bWed + ", bThu=" + bThu + ", bFri=" + bFri
				+ ", bSat=" + bSat + ", isbCheck()=" + isbCheck() + ", isbSun()=" + isbSun()
				+ ", isbMon()=" + isbMon() + ", isbTue()=" + isbTue() + ", isbWed()=" + isbWed()
				+ ", isbThu()=" + isbThu() + ", isbFri()=" + isbFri() + ", isbSat()=" + isbSat()
				+ ", getsTime()=" + getsTime() + ", getsNoon()=" + getsNoon() + "]";
	}
	
	
}
