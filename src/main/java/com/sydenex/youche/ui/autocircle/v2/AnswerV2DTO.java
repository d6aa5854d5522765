/*
 * Plain serializable holder whose accessors only read or assign the matching public field, with no
 * checks, defaults or copying. Because every field is public, callers can write through the
 * setters or straight to the fields and reach the same storage either way. Serializable allows an
 * instance to be stored or passed as one object, with its nested CarDetail and CarInfo values
 * serialized along with it.
 */
package com.sydenex.youche.ui.autocircle.v2;

import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.model.CarInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts at Java's default (0, false or null) until it is set, so a reader sees null
 * for any unset String, List or CarDetail.
 */
public class AnswerV2DTO implements Serializable{

	public long id;
	public String c;
	public String pr;
	public String carname;
	public String carbi;
	public int rw;
	public boolean ir;
	public int s;
	public int cv;
	public String un;
	public String cn;
	public long uid; // 用户uid
	public int v;
	public String p;
	public int de;
	public long t;
	/**
	 * Raw List, so nothing checks the element type when it is stored; readers must cast each
	 * element themselves.
	 */
	public List i;
	public int is;
	public CarDetail commentDTO;
	/**
	 * Holds whatever list setCs is given. Because setCs takes a raw List, a wrong element type
	 * only shows up as a ClassCastException when an element is read as CarInfo.
	 */
	public List<CarInfo> cs;
    public int s_counts;
    public int c_counts;
    public int sid;

	public String getC() {
		return c;
	}

	public int getC_counts() {
		return c_counts;
	}

	public String getCarbi() {
		return carbi;
	}

	public String getCarname() {
		return carname;
	}

	public String getCn() {
		return cn;
	}

	public CarDetail getCommentDTO() {
		return commentDTO;
	}

	public List<CarInfo> getCs() {
		return cs;
	}

	public int getCv() {
		return cv;
	}

	public int getDe() {
		return de;
	}

	public List getI() {
		return i;
	}

	public long getId() {
		return id;
	}

	/**
	 * Returns the boolean field ir unchanged; the accessor uses a "get" prefix rather than "is".
	 */
	public boolean getIr() {
		return ir;
	}

	public int getIs() {
		return is;
	}

	public String getP() {
		return p;
	}

	public String getPr() {
		return pr;
	}

	public int getRw() {
		return rw;
	}

	public int getS() {
		return s;
	}

	public int getS_counts() {
		return s_counts;
	}

	public int getSid() {
		return sid;
	}

	public long getT() {
		return t;
	}

	public long getUid() {
		return uid;
	}

	public String getUn() {
		return un;
	}

	public int getV() {
		return v;
	}

	public void setC(String c) {
		this.c = c;
	}

	public void setC_counts(int c_counts) {
		this.c_counts = c_counts;
	}

	public void setCarbi(String carbi) {
		this.carbi = carbi;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public void setCommentDTO(CarDetail commentDTO) {
		this.commentDTO = commentDTO;
	}

	/**
	 * Raw parameter: the assignment compiles as an unchecked conversion to List<CarInfo>.
	 */
	public void setCs(List cs) {
		this.cs = cs;
	}

	public void setCv(int cv) {
		this.cv = cv;
	}

	public void setDe(int de) {
		this.de = de;
	}

	public void setI(List i) {
		this.i = i;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIr(boolean ir) {
		this.ir = ir;
	}

	public void setIs(int is) {
		this.is = is;
	}

	public void setP(String p) {
		this.p = p;
	}

	public void setPr(String pr) {
		this.pr = pr;
	}

	public void setRw(int rw) {
		this.rw = rw;
	}

	public void setS(int s) {
		this.s = s;
	}

	public void setS_counts(int s_counts) {
		this.s_counts = s_counts;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setT(long t) {
		this.t = t;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUn(String un) {
		this.un = un;
	}

	public void setV(int v) {
		this.v = v;
	}

}
