/*
 * Serializable bean nested inside Entityone, carrying a name, a list of Entitythree beans and a
 * plain list of strings.
 */
package itez.plat.base.controller.test;

import java.io.Serializable;
import java.util.List;

public class Entitytwo implements Serializable{
	private static final long serialVersionUID = 6211438465654735844L;
	private String nametow;
	/**
	 * Both list setters keep the caller's list reference rather than a copy, so the caller's later
	 * edits are visible here.
	 */
	private List<Entitythree> list;
	
	private List<String> lists;
	
	
	
	
	public List<String> getLists() {
		return lists;
	}
	public void setLists(List<String> lists) {
		this.lists = lists;
	}
	public String getNametow() {
		return nametow;
	}
	public void setNametow(String nametow) {
		this.nametow = nametow;
	}
	public List<Entitythree> getList() {
		return list;
	}
	public void setList(List<Entitythree> list) {
		this.list = list;
	}
	
	
}
