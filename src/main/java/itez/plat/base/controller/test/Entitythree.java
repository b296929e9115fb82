/*
 * Serializable leaf bean of the test object graph, with one string and one int, held in lists by
 * Entityone and Entitytwo.
 */
package itez.plat.base.controller.test;

import java.io.Serializable;

public class Entitythree implements Serializable {
	private static final long serialVersionUID = 7135457012628287367L;

	private String ccc;
	private int a;
	
	
	
	public String getCcc() {
		return ccc;
	}
	public void setCcc(String ccc) {
		this.ccc = ccc;
	}
	public int getA() {
		return a;
	}
	public void setA(int a) {
		this.a = a;
	}
}
