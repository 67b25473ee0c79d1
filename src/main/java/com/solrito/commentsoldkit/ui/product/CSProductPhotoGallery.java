package com.solrito.commentsoldkit.ui.product;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSTransitionHolderSingleton;
import com.solrito.commentsoldkit.models.CSProduct;
import com.squareup.picasso.Picasso;

/**
 * Shows the photo of the product that CSProductActivity holds in CSTransitionHolderSingleton.
 */
public class CSProductPhotoGallery extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photo);

        CSProduct product = CSTransitionHolderSingleton.getInstance().getProduct();
        Picasso.get().load(product.getFilename()).placeholder(R.drawable.image_placeholder).into(photo);
    }
}
