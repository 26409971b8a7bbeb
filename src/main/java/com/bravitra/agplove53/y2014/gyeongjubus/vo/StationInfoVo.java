/*
 * Holds the attributes of one station as plain strings, each null until set. It can travel between
 * Android components as a Parcelable and be written with Java serialization. The Parcel form has
 * no field names: writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. A field added to the class needs matching lines in both, and in toString, to survive a
 * round trip.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StationInfoVo implements Parcelable,Serializable{
	/**
	 * Fixes the serialized class identity, so a stream written with a different value fails to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2984145203054751662L;
	/**
	 * Leaves every field null so that callers can fill the object through the setters.
	 */
	public StationInfoVo() {
	}

	/**
	 * All 33 fields are Strings, so default Java serialization writes each of them. The Parcel
	 * order is the declaration order here, not the alphabetical order of the accessors.
	 */
	private String STATION_CD;
	private String STATION_NM;
	private String STATION_NM_ENG;
	private String LINE_NUM;
	private String FR_CODE;
	private String CYBER_ST_CODE;
	private String BRANCH_OFFICE_CODE;
	private String BRANCH_OFFICE_NM;
	private String REGIDATE;
	private String TEL;
	private String FAX;
	private String POST_CODE;
	private String ADDRESS;
	private String POST_CODE_ENG;
	private String ADDRESS_ENG;
	private String MINWON;
	private String INFOTESK;
	private String CULTURE;
        private String TICKET;
	private String OBSTACLE;
	private String MEETPLACE;
	private String PARKING;
	private String BICYCLE;
	private String MUIN;
	private String OFFICE;
	private String NURSING;
	private String ELEVATOR;
	private String ESCALATOR;
	private String WHEELCHAIR;
	private String SPEEDNATE;
	private String TOILET;
	private String STATION_NM_HAN;
	private String URE;

	/**
	 * The getters return the stored reference as it is, null if it was never set or was parceled
	 * as null.
	 */
	public String getADDRESS() {
		return this.ADDRESS;
	}

	public String getADDRESS_ENG() {
		return this.ADDRESS_ENG;
	}

	public String getBICYCLE() {
		return this.BICYCLE;
	}

	public String getBRANCH_OFFICE_CODE() {
		return this.BRANCH_OFFICE_CODE;
	}

	public String getBRANCH_OFFICE_NM() {
		return this.BRANCH_OFFICE_NM;
	}

	public String getCULTURE() {
		return this.CULTURE;
	}

	public String getCYBER_ST_CODE() {
		return this.CYBER_ST_CODE;
	}

	public String getELEVATOR() {
		return this.ELEVATOR;
	}

	public String getESCALATOR() {
		return this.ESCALATOR;
	}

	public String getFAX() {
		return this.FAX;
	}

	public String getFR_CODE() {
		return this.FR_CODE;
	}

	public String getINFOTESK() {
		return this.INFOTESK;
	}

	public String getLINE_NUM() {
		return this.LINE_NUM;
	}

	public String getMEETPLACE() {
		return this.MEETPLACE;
	}

	public String getMINWON() {
		return this.MINWON;
	}

	public String getMUIN() {
		return this.MUIN;
	}

	public String getNURSING() {
		return this.NURSING;
	}

	public String getOBSTACLE() {
		return this.OBSTACLE;
	}

	public String getOFFICE() {
		return this.OFFICE;
	}

	public String getPARKING() {
		return this.PARKING;
	}

	public String getPOST_CODE() {
		return this.POST_CODE;
	}

	public String getPOST_CODE_ENG() {
		return this.POST_CODE_ENG;
	}

	public String getREGIDATE() {
		return this.REGIDATE;
	}

	public String getSPEEDNATE() {
		return this.SPEEDNATE;
	}

	public String getSTATION_CD() {
		return this.STATION_CD;
	}

	public String getSTATION_NM() {
		return this.STATION_NM;
	}

	public String getSTATION_NM_ENG() {
		return this.STATION_NM_ENG;
	}

	public String getSTATION_NM_HAN() {
		return this.STATION_NM_HAN;
	}

	public String getTEL() {
		return this.TEL;
	}

	public String getTICKET() {
		return this.TICKET;
	}

	public String getTOILET() {
		return this.TOILET;
	}

	public String getURE() {
		return this.URE;
	}

	public String getWHEELCHAIR() {
		return this.WHEELCHAIR;
	}

	/**
	 * The setters store the argument without checks, so null and empty strings are kept apart
	 * exactly as given.
	 */
	public void setADDRESS(String ADDRESS) {
		this.ADDRESS = ADDRESS;
	}

	public void setADDRESS_ENG(String ADDRESS_ENG) {
		this.ADDRESS_ENG = ADDRESS_ENG;
	}

	public void setBICYCLE(String BICYCLE) {
		this.BICYCLE = BICYCLE;
	}

	public void setBRANCH_OFFICE_CODE(String BRANCH_OFFICE_CODE) {
		this.BRANCH_OFFICE_CODE = BRANCH_OFFICE_CODE;
	}

	public void setBRANCH_OFFICE_NM(String BRANCH_OFFICE_NM) {
		this.BRANCH_OFFICE_NM = BRANCH_OFFICE_NM;
	}

	public void setCULTURE(String CULTURE) {
		this.CULTURE = CULTURE;
	}

	public void setCYBER_ST_CODE(String CYBER_ST_CODE) {
		this.CYBER_ST_CODE = CYBER_ST_CODE;
	}

	public void setELEVATOR(String ELEVATOR) {
		this.ELEVATOR = ELEVATOR;
	}

	public void setESCALATOR(String ESCALATOR) {
		this.ESCALATOR = ESCALATOR;
	}

	public void setFAX(String FAX) {
		this.FAX = FAX;
	}

	public void setFR_CODE(String FR_CODE) {
		this.FR_CODE = FR_CODE;
	}

	public void setINFOTESK(String INFOTESK) {
		this.INFOTESK = INFOTESK;
	}

	public void setLINE_NUM(String LINE_NUM) {
		this.LINE_NUM = LINE_NUM;
	}

	public void setMEETPLACE(String MEETPLACE) {
		this.MEETPLACE = MEETPLACE;
	}

	public void setMINWON(String MINWON) {
		this.MINWON = MINWON;
	}

	public void setMUIN(String MUIN) {
		this.MUIN = MUIN;
	}

	public void setNURSING(String NURSING) {
		this.NURSING = NURSING;
	}

	public void setOBSTACLE(String OBSTACLE) {
		this.OBSTACLE = OBSTACLE;
	}

	public void setOFFICE(String OFFICE) {
		this.OFFICE = OFFICE;
	}

	public void setPARKING(String PARKING) {
		this.PARKING = PARKING;
	}

	public void setPOST_CODE(String POST_CODE) {
		this.POST_CODE = POST_CODE;
	}

	public void setPOST_CODE_ENG(String POST_CODE_ENG) {
		this.POST_CODE_ENG = POST_CODE_ENG;
	}

	public void setREGIDATE(String REGIDATE) {
		this.REGIDATE = REGIDATE;
	}

	public void setSPEEDNATE(String SPEEDNATE) {
		this.SPEEDNATE = SPEEDNATE;
	}

	public void setSTATION_CD(String STATION_CD) {
		this.STATION_CD = STATION_CD;
	}

	public void setSTATION_NM(String STATION_NM) {
		this.STATION_NM = STATION_NM;
	}

	public void setSTATION_NM_ENG(String STATION_NM_ENG) {
		this.STATION_NM_ENG = STATION_NM_ENG;
	}

	public void setSTATION_NM_HAN(String STATION_NM_HAN) {
		this.STATION_NM_HAN = STATION_NM_HAN;
	}

	public void setTEL(String TEL) {
		this.TEL = TEL;
	}

	public void setTICKET(String TICKET) {
		this.TICKET = TICKET;
	}

	public void setTOILET(String TOILET) {
		this.TOILET = TOILET;
	}

	public void setURE(String URE) {
		this.URE = URE;
	}

	public void setWHEELCHAIR(String WHEELCHAIR) {
		this.WHEELCHAIR = WHEELCHAIR;
	}

	/**
	 * Lists the fields in declaration order, each in single quotes. A null field prints as 'null',
	 * the same as the four-letter string "null". An object with only STATION_CD set to "A1" starts
	 * StationInfoVo{STATION_CD='A1', STATION_NM='null'.
	 */
	@Override
	public String toString() {
		return "StationInfoVo{" +
				"STATION_CD='" + STATION_CD + '\'' +
				", STATION_NM='" + STATION_NM + '\'' +
				", STATION_NM_ENG='" + STATION_NM_ENG + '\'' +
				", LINE_NUM='" + LINE_NUM + '\'' +
				", FR_CODE='" + FR_CODE + '\'' +
				", CYBER_ST_CODE='" + CYBER_ST_CODE + '\'' +
				", BRANCH_OFFICE_CODE='" + BRANCH_OFFICE_CODE + '\'' +
				", BRANCH_OFFICE_NM='" + BRANCH_OFFICE_NM + '\'' +
				", REGIDATE='" + REGIDATE + '\'' +
				", TEL='" + TEL + '\'' +
				", FAX='" + FAX + '\'' +
				", POST_CODE='" + POST_CODE + '\'' +
				", ADDRESS='" + ADDRESS + '\'' +
				", POST_CODE_ENG='" + POST_CODE_ENG + '\'' +
				", ADDRESS_ENG='" + ADDRESS_ENG + '\'' +
				", MINWON='" + MINWON + '\'' +
				", INFOTESK='" + INFOTESK + '\'' +
				", CULTURE='" + CULTURE + '\'' +
				", TICKET='" + TICKET + '\'' +
				", OBSTACLE='" + OBSTACLE + '\'' +
				", MEETPLACE='" + MEETPLACE + '\'' +
				", PARKING='" + PARKING + '\'' +
				", BICYCLE='" + BICYCLE + '\'' +
				", MUIN='" + MUIN + '\'' +
				", OFFICE='" + OFFICE + '\'' +
				", NURSING='" + NURSING + '\'' +
				", ELEVATOR='" + ELEVATOR + '\'' +
				", ESCALATOR='" + ESCALATOR + '\'' +
				", WHEELCHAIR='" + WHEELCHAIR + '\'' +
				", SPEEDNATE='" + SPEEDNATE + '\'' +
				", TOILET='" + TOILET + '\'' +
				", STATION_NM_HAN='" + STATION_NM_HAN + '\'' +
				", URE='" + URE + '\'' +
				'}';
	}

	/**
	 * Zero because the object holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.STATION_CD);
		dest.writeString(this.STATION_NM);
		dest.writeString(this.STATION_NM_ENG);
		dest.writeString(this.LINE_NUM);
		dest.writeString(this.FR_CODE);
		dest.writeString(this.CYBER_ST_CODE);
		dest.writeString(this.BRANCH_OFFICE_CODE);
		dest.writeString(this.BRANCH_OFFICE_NM);
		dest.writeString(this.REGIDATE);
		dest.writeString(this.TEL);
		dest.writeString(this.FAX);
		dest.writeString(this.POST_CODE);
		dest.writeString(this.ADDRESS);
		dest.writeString(this.POST_CODE_ENG);
		dest.writeString(this.ADDRESS_ENG);
		dest.writeString(this.MINWON);
		dest.writeString(this.INFOTESK);
		dest.writeString(this.CULTURE);
		dest.writeString(this.TICKET);
		dest.writeString(this.OBSTACLE);
		dest.writeString(this.MEETPLACE);
		dest.writeString(this.PARKING);
		dest.writeString(this.BICYCLE);
		dest.writeString(this.MUIN);
		dest.writeString(this.OFFICE);
		dest.writeString(this.NURSING);
		dest.writeString(this.ELEVATOR);
		dest.writeString(this.ESCALATOR);
		dest.writeString(this.WHEELCHAIR);
		dest.writeString(this.SPEEDNATE);
		dest.writeString(this.TOILET);
		dest.writeString(this.STATION_NM_HAN);
		dest.writeString(this.URE);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; it is reached through
	 * CREATOR, and each readString consumes the next value in the parcel.
	 */
	protected StationInfoVo(Parcel in) {
		this.STATION_CD = in.readString();
		this.STATION_NM = in.readString();
		this.STATION_NM_ENG = in.readString();
		this.LINE_NUM = in.readString();
		this.FR_CODE = in.readString();
		this.CYBER_ST_CODE = in.readString();
		this.BRANCH_OFFICE_CODE = in.readString();
		this.BRANCH_OFFICE_NM = in.readString();
		this.REGIDATE = in.readString();
		this.TEL = in.readString();
		this.FAX = in.readString();
		this.POST_CODE = in.readString();
		this.ADDRESS = in.readString();
		this.POST_CODE_ENG = in.readString();
		this.ADDRESS_ENG = in.readString();
		this.MINWON = in.readString();
		this.INFOTESK = in.readString();
		this.CULTURE = in.readString();
		this.TICKET = in.readString();
		this.OBSTACLE = in.readString();
		this.MEETPLACE = in.readString();
		this.PARKING = in.readString();
		this.BICYCLE = in.readString();
		this.MUIN = in.readString();
		this.OFFICE = in.readString();
		this.NURSING = in.readString();
		this.ELEVATOR = in.readString();
		this.ESCALATOR = in.readString();
		this.WHEELCHAIR = in.readString();
		this.SPEEDNATE = in.readString();
		this.TOILET = in.readString();
		this.STATION_NM_HAN = in.readString();
		this.URE = in.readString();
	}

	/**
	 * Android finds the Creator through this public static field named CREATOR; renaming it would
	 * stop the class from being unparceled.
	 */
	public static final Parcelable.Creator<StationInfoVo> CREATOR = new Parcelable.Creator<StationInfoVo>() {
		@Override
		public StationInfoVo createFromParcel(Parcel source) {
			return new StationInfoVo(source);
		}

		@Override
		public StationInfoVo[] newArray(int size) {
			return new StationInfoVo[size];
		}
	};
}
