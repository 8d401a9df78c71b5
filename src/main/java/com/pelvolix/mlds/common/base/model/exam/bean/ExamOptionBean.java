/*
 * A plain option bean. selected starts false and the page flips it on the same instance, so the
 * user's choice lasts as long as the question list does, and a freshly parsed paper starts with
 * nothing chosen.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * One option of an exam question, as parsed from the paper's typeMap (the server's "id" is read as
 * my_id). selected is the page's own state: it is set while the user answers and is not sent by
 * the server.
 */
public class ExamOptionBean {

	private String my_id;

	/** option text, may hold HTML */
	private String optionContent;

	/** chosen by the user on the exam page */
	private boolean selected;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getOptionContent() {
		return optionContent;
	}

	public void setOptionContent(String optionContent) {
		this.optionContent = optionContent;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
