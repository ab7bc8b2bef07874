/*
 * Shows each record under the Doctor_List database node as a card in a vertical list and opens a
 * detail page when a card is tapped. onCreate sets up the toolbar, keeps the node synced and
 * prepares the RecyclerView. onStart builds a FirebaseRecyclerAdapter over the node, which binds
 * each DoctorDet through DoctorListHolder, and onStop cleans that adapter up. The add button goes
 * to AddDoctorDetail, which writes to the same node and then comes back here.
 */
package com.tech.isikole;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class DoctorActivity extends AppCompatActivity {
    FirebaseAuth mAuth;
    FirebaseDatabase database;
    FirebaseAuth.AuthStateListener stateListener;
    DatabaseReference myRef, databaseReference;
    Toolbar toolbar;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    ImageView view;
    /**
     * Built anew in each onStart and cleaned up in each onStop, so it listens to the database only
     * between the two.
     */
    FirebaseRecyclerAdapter<DoctorDet, DoctorListHolder> recyclerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);


        //ToolBar
        toolbar = findViewById(R.id.toolbarDoctorList);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Doctor List");
            // Together with the next line, shows the up arrow in the toolbar.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

        }

        mAuth = FirebaseAuth.getInstance();
        stateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                // Reads the current user but drops the value, so the listener has no effect.
                firebaseAuth.getCurrentUser();
            }
        };

        //Database Offline Save
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference().child("Doctor_List");


        // keepSynced keeps a local copy of this node up to date even with no listener attached.
        // With persistence turned on in the Application class, this lets the list load offline.
        myRef.keepSynced(true);

//get data from database
        databaseReference = FirebaseDatabase.getInstance().getReference().child("Doctor_List");

        //RecyclerView
        recyclerView = findViewById(R.id.doctor_list_recyclerView);
        // Tells RecyclerView that item changes never resize the list itself, so it can skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        //End RecyclerView
        view = findViewById(R.id.doc_img);
        Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_xml);
        // The blinking animation starts when the image is next drawn.
        view.setAnimation(startAnimation);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Takes the model class, the card layout, the holder class and the node. The adapter makes
        // the holders and calls populateViewHolder for each child.
        recyclerAdapter = new FirebaseRecyclerAdapter<DoctorDet, DoctorListHolder>(
                DoctorDet.class, R.layout.card_style, DoctorListHolder.class, databaseReference) {
            @Override
            protected void populateViewHolder(DoctorListHolder viewHolder, final DoctorDet model, int position) {
                viewHolder.setImage(getApplicationContext(), model.getImage());
                viewHolder.setContact(model.getContact());
                viewHolder.setOrganization(model.getOrganization());
                viewHolder.setDegree(model.getDegree());
                viewHolder.setType(model.getType());
                viewHolder.setAddress(model.getAddress());

                // A new listener is set on every bind, replacing the old one, so a recycled card
                // opens the record it now shows.
                viewHolder.mView.findViewById(R.id.cardLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(DoctorActivity.this, DoctorsPage.class);
                        Toast.makeText(DoctorActivity.this, "Clicked", Toast.LENGTH_LONG).show();
                        // Only organization and contact go to DoctorsPage, and these extra keys
                        // must match the ones that page reads.
                        intent.putExtra("orgName", model.getOrganization());
                        intent.putExtra("contact", model.getContact());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        mAuth.addAuthStateListener(stateListener);

    }

    public void addDoctorList(View view) {

        // Finishes before the form opens; AddDoctorDetail starts a fresh DoctorActivity after it
        // saves.
        finish();
        startActivity(new Intent(DoctorActivity.this, AddDoctorDetail.class));
        Toast.makeText(this, "Add  Btn", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the adapter's database listener. onStart makes a new adapter each time, so
        // skipping this would leave old listeners running.
        recyclerAdapter.cleanup();

        if (stateListener != null) {

            mAuth.removeAuthStateListener(stateListener);

        }
    }

    /**
     * Public and static with a View constructor, so the adapter can create it from its class
     * alone.
     */
    public static class DoctorListHolder extends RecyclerView.ViewHolder {
        View mView;

        public DoctorListHolder(View itemView) {
            super(itemView);
            // Kept so that the setters can look up child views by id when a card is bound.
            mView = itemView;

        }

        public void setImage(final Context context, final String photo) {
            final ImageView photoImage = mView.findViewById(R.id.cardImage);
            // First tries Picasso's cache only. On a miss, onError loads from the network and
            // shows bgcolo if that also fails.
            Picasso.with(context).load(photo).networkPolicy(NetworkPolicy.OFFLINE).into(photoImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    Picasso.with(context).load(photo).error(R.drawable.bgcolo).into(photoImage);


                }
            });
        }

        /**
         * Each setter looks up its TextView by id on every bind instead of keeping it.
         */
        public void setContact(String contact) {

            TextView number = mView.findViewById(R.id.cardContact);
            number.setText(contact);
        }

        public void setOrganization(String organization) {

            TextView org = mView.findViewById(R.id.cardOrg);
            org.setText(organization);
        }

        public void setDegree(String degree) {

            TextView deg = mView.findViewById(R.id.cardDegree);
            deg.setText(degree);
        }

        public void setType(String type) {

            TextView typ = mView.findViewById(R.id.cardType);
            typ.setText(type);
        }

        public void setAddress(String address) {

            TextView add = mView.findViewById(R.id.cardAddress);
            add.setText(address);
        }

    }
}
