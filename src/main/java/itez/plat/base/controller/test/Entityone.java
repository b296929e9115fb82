/*
 * Serializable test bean that forms the top of a small object graph: a name, an int, a flag, a
 * list of Entitythree items and one nested Entitytwo.
 */
package itez.plat.base.controller.test;

import java.io.Serializable;
import java.util.List;

public class Entityone implements Serializable{
	private static final long serialVersionUID = -8438235889469075812L;
	private String entityname;
	private int a;
	private boolean b;
	
	/**
	 * setList stores the caller's list reference itself, so changes the caller makes later show
	 * through getList.
	 */
	private List<Entitythree> list;
	
	
	/**
	 * Entitytwo holds its own Entitythree list, so the graph nests two levels deep.
	 */
	private Entitytwo entitytwo;
	
	
	public List<Entitythree> getList() {
		return list;
	}
	public void setList(List<Entitythree> list) {
		this.list = list;
	}
	public String getEntityname() {
		return entityname;
	}
	public void setEntityname(String entityname) {
		this.entityname = entityname;
	}
	public int getA() {
		return a;
	}
	public void setA(int a) {
		this.a = a;
	}
	public boolean isB() {
		return b;
	}
	public void setB(boolean b) {
		this.b = b;
	}
	public Entitytwo getEntitytwo() {
		return entitytwo;
	}
	public void setEntitytwo(Entitytwo entitytwo) {
		this.entitytwo = entitytwo;
	}
	
	
}
