package com.pelvolix.mlds.business.offline.controller;

public class OfflineDownloadServiceIBinder {
}
