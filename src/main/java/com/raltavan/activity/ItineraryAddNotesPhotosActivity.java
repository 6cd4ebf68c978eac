/*
 * Edits the note and photo of one spot, found inside the trip by the day-plan and spot indexes
 * from the intent. A photo picked from the gallery is stored on the spot at once, as a content URI
 * string. The trip is only returned when submit is pressed, and the note is copied from the text
 * field at that moment.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltavan.R;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * スポットのメモ・写真: writes a note (and a photo picked from the gallery) onto one spot of the trip and
 * returns the trip with result code 6.
 */
public class ItineraryAddNotesPhotosActivity extends RaltavanBaseActivity {

    /**
     * Intent extra keys for the index of the day plan within the trip and of the spot within that
     * day; both default to 0.
     */
    public static final String KEY_DAYPLAN_POS = "KEY_DAYPLAN_POS";
    public static final String KEY_SPOT_POS = "KEY_SPOT_POS";
    private static final int REQUEST_PICK_PHOTO = 1;

    @BindView(id = R.id.add_notes_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.et_spot_note)
    private EditText mEtNote;
    @BindView(id = R.id.iv_spot_photo, click = true)
    private ImageView mIvPhoto;

    private Trip mTrip;
    private Spot mSpot;

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_add_notes_photos_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTrip = (Trip) getIntent().getSerializableExtra("TRIP");
        // mSpot is taken from inside mTrip, so the changes made to it travel back inside the
        // returned trip.
        mSpot = mTrip.getDayPlans().get(getIntent().getIntExtra(KEY_DAYPLAN_POS, 0)).getSpots()
                .get(getIntent().getIntExtra(KEY_SPOT_POS, 0));
        mEtNote.setText(mSpot.getRemark());
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.it_add_note));
        mTitleView.setRightSubmitButton();
        mTitleView.getRightSubmit().setOnClickListener(v -> {
            mSpot.setRemark(mEtNote.getText().toString());
            Intent intent = new Intent();
            intent.putExtra("TRIP", mTrip);
            setResult(ItineraryDayPlanEditActivity.KEY_REQUEST_CODE_ADD_NOTE, intent);
            finish();
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Every view bound with click = true lands here; the photo view is the only one, so any
        // click opens the image picker.
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI leave the spot unchanged.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The spot stores the URI as text, not the image data.
            mSpot.setSpotImage(data.getData().toString());
            mIvPhoto.setImageURI(data.getData());
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
