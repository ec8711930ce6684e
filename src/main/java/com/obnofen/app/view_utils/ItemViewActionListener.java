/*
 * Callback contract for list rows: a plain row tap, or a typed action carrying the position, the
 * row's object and an extra object.
 */
package com.obnofen.app.view_utils;

public interface ItemViewActionListener {
    enum ActionTypeEnum { Edit, Appoint, CateItem }

    void onItemClick(int position, Object obj);

    void onActionClick(ActionTypeEnum actionType, int position, Object obj, Object extraObj);
}
