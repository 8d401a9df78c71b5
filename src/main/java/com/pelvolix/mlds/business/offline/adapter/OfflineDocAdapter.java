package com.pelvolix.mlds.business.offline.adapter;

public class OfflineDocAdapter {
}
