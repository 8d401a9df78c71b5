package com.pelvolix.mlds.business.offline.bean.upload;

public class OfflineItemList {
}
