/*
 * Carries what one comment or reply operation needs as plain strings, filled field by field
 * through setters and never parsed or checked here. Codes such as objectType and deleteCheckCreate
 * stay text, so they are compared with equals against values like "4" or "1", and a field never
 * set stays null, which matches none of those codes.
 */
package com.pelvolix.mlds.business.maket.bean;

import java.io.Serializable;

/**
 * What the delete / report popup (SysCommentOpretaPopup) acts on: the comment or reply
 * (objectId, objectType "4" comment, "5" reply), whether the user may delete it
 * (deleteCheckCreate "1"), and the business it belongs to (bussionId, businessType such as
 * "course_info" or "type_mall_goods"); passed to DisDetailActivity and QReportActivity.
 */
public class CommentOprateBean implements Serializable {

	/**
	 * Kept fixed so a serialized instance stays readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String deleteCheckCreate;
	private String objectId;
	private String objectType;
	private String bussionId;
	private String businessType;
	private String typeID;// the operation the reply detail menu was opened for

	public String getDeleteCheckCreate() {
		return deleteCheckCreate;
	}

	public void setDeleteCheckCreate(String deleteCheckCreate) {
		this.deleteCheckCreate = deleteCheckCreate;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getBussionId() {
		return bussionId;
	}

	public void setBussionId(String bussionId) {
		this.bussionId = bussionId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
}
