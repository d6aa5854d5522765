/*
 * Callbacks the action popup uses to tell its host that a comment or a dynamic was removed.
 */
package com.sydenex.youche.view.dialog;

import com.sydenex.youche.model.CarDetail;

public interface DynamicActionListener {
    void cilckComment(CarDetail detail, long id);

    void deleteok(long commentId, long msgId);

    void deleteDynamicOk(long msgId);
}
