/*
 * Lets a user pick and crop a photo, uploads it to Firebase Storage, and then saves a doctor
 * record built from five text fields and the photo's download URL under the Doctor_List node. A
 * tap on the image opens the picker. onActivityResult hands the pick to the cropper, keeps the
 * cropped URI in resultURI and calls storage, whose completion listener sets downloadUri and
 * closes the progress dialog. saveDetails, run from a view click, reads these shared fields and
 * pushes a new record only once downloadUri is set, then opens DoctorActivity.
 */
package com.tech.isikole;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddDoctorDetail extends AppCompatActivity {

    /**
     * URI of the cropped image, set only by a successful crop. onActivityResult checks it before
     * uploading, and saveDetails checks it before saving.
     */
    private Uri resultURI;
    CircleImageView imageView;
    EditText contact, org, degree, type, address;
    FirebaseUser user;
    /**
     * Copies of the text fields taken by saveDetails; they hold the values last read, not live
     * text.
     */
    String contact1, org1, degree1, type1, address1, imageView1;
    /**
     * Tells the gallery-pick result apart from the cropper's own request code in onActivityResult.
     */
    private static final int IMG_REQ = 1;
    private DatabaseReference myRef;
    private FirebaseDatabase database;
    private StorageReference mStorageRef;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener stateListener;
    /**
     * Download URL of the uploaded photo, written by the upload listener; saveDetails saves
     * nothing while it is null.
     */
    private Uri downloadUri;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_doctor_detail);

        imageView = findViewById(R.id.addImage);
        contact = findViewById(R.id.addDocNum);
        org = findViewById(R.id.addDocOrg);
        degree = findViewById(R.id.addDocDegree);
        type = findViewById(R.id.addDocType);
        address = findViewById(R.id.addDocAddress);

        database = FirebaseDatabase.getInstance();
        // DoctorActivity lists this same node, so records pushed here show up there.
        myRef = database.getReference().child("Doctor_List");


//Storage
        mStorageRef = FirebaseStorage.getInstance().getReference();

        //Progress Dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Image is Uploading");
        progressDialog.setMessage("Please Wait..........");
        // The user cannot close it, so only the crop or upload callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
//End Storage

        //Authe
        mAuth = FirebaseAuth.getInstance();
        // The listener does nothing on auth changes; it is only added in onStart and removed in
        // onStop.
        stateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
            }
        };
        //End Authe
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK with an image MIME type lets the user choose any image, and the
                // result comes back with IMG_REQ.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, IMG_REQ);

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        mAuth.addAuthStateListener(stateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picked image goes to the cropper first. The dialog shown here is dismissed when the
        // crop gives no photo or the upload completes.
        if (requestCode == IMG_REQ && resultCode == RESULT_OK) {
            // This local value only feeds the cropper; the field of the same name is set later,
            // from the crop result.
            Uri resultURI = data.getData();
            CropImage.activity(resultURI)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);

            //Adding ProgressDialog
            progressDialog.show();


        }

        // Any result other than OK closes the dialog opened above, and an error result also shows
        // the exception text.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode != RESULT_OK) progressDialog.dismiss();
            if (resultCode == RESULT_OK) {
                // Kept in the field so that storage can upload it and saveDetails knows a photo
                // exists.
                resultURI = result.getUri();

                // fit() scales the preview to the size of the round view.
                Picasso.with(getApplicationContext())
                        .load(resultURI)
                        .fit()
                        .into(imageView);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }

        // On the first pick resultURI is still null here, so the upload starts only when the crop
        // result arrives with a URI.
        if (resultURI != null)
            storage();

    }

    public void storage() {
        // Stored under Photo with the file's last path segment as its name, so a later file with
        // the same name replaces the earlier one.
        StorageReference stref = mStorageRef.child("Photo").child(resultURI.getLastPathSegment());

        // putFile uploads asynchronously, so a saveDetails call made before it completes still
        // finds downloadUri null.
        UploadTask task = stref.putFile(resultURI);
        task.addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {

                // downloadUri is null until an upload succeeds and after one fails, and saveDetails
                // saves nothing while it is null.
                downloadUri = task.isSuccessful() ? task.getResult().getDownloadUrl() : null;


                // Runs on success and on failure, so the dialog is always closed once the upload
                // ends.
                progressDialog.dismiss();

            }
        });

    }

    /**
     * Run from a view click in the layout; checks the input, then pushes the record.
     */
    public void saveDetails(View view) {
        contact1 = contact.getText().toString();
        org1 = org.getText().toString();
        degree1 = degree.getText().toString();
        type1 = type.getText().toString();
        address1 = address.getText().toString();


        // Only the first failing check is shown: with no photo, no field gets an error; otherwise
        // the first empty field, in form order, gets one.
        if (resultURI == null) {
            Toast.makeText(getApplicationContext(), "First Add The Photo", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(contact1)) {
            contact.setError("Field is Empty");
        } else if (TextUtils.isEmpty(org1)) {
            org.setError("Field is Empty");
        } else if (TextUtils.isEmpty(degree1)) {
            degree.setError("Field is Empty");
        } else if (TextUtils.isEmpty(type1)) {
            type.setError("Field is Empty");
        } else if (TextUtils.isEmpty(address1)) {
            address.setError("Field is Empty");
        }

        // A separate check from the chain above: all five fields must be non-empty and the upload
        // must have finished. A cropped photo still uploading saves nothing and shows no message.
        if (!TextUtils.isEmpty(contact1) && !TextUtils.isEmpty(org1) && !TextUtils.isEmpty(degree1) && !TextUtils.isEmpty(type1)
                && !TextUtils.isEmpty(address1) && downloadUri != null) {

            // push() makes a child with a new generated key, so each save adds a record rather
            // than replacing one.
            DatabaseReference newPost = myRef.push();

            // setValue is not awaited; the activity finishes at once and the database client
            // carries out the write.
            newPost.setValue(new DoctorDet(downloadUri.toString(), contact1, org1, degree1, type1, address1));


            // Finishing first takes the form off the back stack, so Back from the list does not
            // return here.
            finish();
            startActivity(new Intent(AddDoctorDetail.this, DoctorActivity.class));
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (stateListener != null) {

            // Removes the listener added in onStart so that it does not outlive the visible
            // period.
            mAuth.removeAuthStateListener(stateListener);

        }
    }
}
