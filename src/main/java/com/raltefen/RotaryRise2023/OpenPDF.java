/*
 * Loads the bundled asset "excommittee_latest_1.pdf" into the layout's PDFView when the activity
 * is created.
 */
package com.raltefen.RotaryRise2023;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

public class OpenPDF extends AppCompatActivity {
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);
        pdfView = findViewById(R.id.pdfView);
        pdfView.fromAsset("excommittee_latest_1.pdf").load();
    }
}
