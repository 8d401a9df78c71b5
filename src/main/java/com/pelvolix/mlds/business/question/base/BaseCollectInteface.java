package com.pelvolix.mlds.business.question.base;

/**
 * 问答操作弹窗的回调基类型：每个弹窗声明自己的 CollectInteface 继承它，
 * QPopupBean 以此类型保存回调，弹窗取出后再转成自己的接口。
 */
public interface BaseCollectInteface {
}
