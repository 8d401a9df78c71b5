/*
 * Stand-in for the LeftDeleteBean of the Android-PullToRefresh copy the app uses
 * (com.handmark.pulltorefresh.library.leftdelete, not served by any registry): the base class of
 * rows shown in swipe-to-delete lists (LeftDeleteView). Such rows are cached in the database like
 * the app's other beans, so it is a LitePal DataSupport.
 */
package com.handmark.pulltorefresh.library.leftdelete;

import org.litepal.crud.DataSupport;

public class LeftDeleteBean extends DataSupport {
}
