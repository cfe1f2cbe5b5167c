// Stand-in for uCrop (com.yalantis.ucrop): the crop screen. It shows nothing and returns at once: the source image as the output, or RESULT_ERROR without a source.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        if (source == null) {
            setResult(UCrop.RESULT_ERROR, new Intent()
                    .putExtra(UCrop.EXTRA_ERROR, new NullPointerException("No image to crop")));
        } else {
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, source));
        }
        finish();
    }
}
