/*
 * Opens ChoosePhotoListActivity on click, passing the PhotoManipulation's maxCount under the "max"
 * extra and starting it through that panel for a result with request code 3022.
 */
package com.sydenex.youche.view.util;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.activity.ChoosePhotoListActivity;

class ChoosePhotoClickListener implements View.OnClickListener
{
    final PhotoManipulation panel;

    ChoosePhotoClickListener(PhotoManipulation photomanipulation)
    {
        panel = photomanipulation;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(panel.context, ChoosePhotoListActivity.class);
        intent.putExtra("max", panel.maxCount);
        panel.startActivityForResult(intent, 3022);
    }
}
