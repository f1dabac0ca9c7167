/*
 * Requests a project search by keyword. It sends the text given to the constructor, or later to
 * setKeyWord, as the single keyWord parameter of the projectSearch action.
 */
package com.dornemex.fdc.bi.search.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class ProjectSearchDetailRequest extends Request{
	
	private String keyWord;
	
	
	public ProjectSearchDetailRequest(String keyword){
		this.setKeyWord(keyword);
	}
	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	@Override
	public Pair[] getParams() {
		return new Pair[]{p("keyWord",keyWord)};
	}


	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/projectSearch.action");
	}


}
