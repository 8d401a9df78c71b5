/*
 * Plain holder for one chat expression: a numeric name and image resource id, plus a name, an
 * image name and a PC-side image name.
 */
package com.pelvolix.mlds.business.live.bean;

public class ExpressionBean {
	private int nameInt;
	private int imgInt;	//表情图片资源
	private String nameStr;//表情名称
	private String imgName;//表情图片名
	private String pcImgName;//PC端表情图片名
	
	public ExpressionBean(int nameInt, int imgInt, String nameStr,
			String imgName,String pcImgName) {
		super();
		this.nameInt = nameInt;
		this.imgInt = imgInt;
		this.nameStr = nameStr;
		this.imgName = imgName;
		this.pcImgName = pcImgName;
	}

	public ExpressionBean() {
		super();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ExpressionBean other = (ExpressionBean) obj;
        if (imgInt != other.imgInt)
            return false;
        if (imgName == null) {
            if (other.imgName != null)
                return false;
        } else if (!imgName.equals(other.imgName))
            return false;
        if (nameInt != other.nameInt)
            return false;
        if (nameStr == null) {
            if (other.nameStr != null)
                return false;
        } else if (!nameStr.equals(other.nameStr))
            return false;
		return true;
		
	}

	
	public int getNameInt() {
		return nameInt;
	}

	public void setNameInt(int nameInt) {
		this.nameInt = nameInt;
	}

	public int getImgInt() {
		return imgInt;
	}

	public void setImgInt(int imgInt) {
		this.imgInt = imgInt;
	}

	public String getNameStr() {
		return nameStr;
	}

	public void setNameStr(String nameStr) {
		this.nameStr = nameStr;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getPcImgName() {
		return pcImgName;
	}

	public void setPcImgName(String pcImgName) {
		this.pcImgName = pcImgName;
	}
	
}
