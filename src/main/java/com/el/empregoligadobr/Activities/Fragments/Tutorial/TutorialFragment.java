/*
 * Shows one tutorial page: a caller stores the text and an image resource id through the setters,
 * and building the view places the stored text in the layout's text view. The setters must run
 * before the view is created, because the text is read only once, in onCreateView.
 */
package com.el.empregoligadobr.Activities.Fragments.Tutorial;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.el.empregoligadobr.R;

public class TutorialFragment extends Fragment {

    private int image;
    private String text;

    public int getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                              final Bundle savedInstanceState) {

        final ViewGroup view;
        final TextView tutorialText;

        // Inflate the layout for this fragment
        view = (ViewGroup) inflater.inflate(R.layout.fragment_tutorial, container, false);
        tutorialText = view.findViewById(R.id.tv_text_tutorial);
        tutorialText.setText(this.text);
        // LinkMovementMethod makes links inside the text respond to taps instead of showing as
        // inert text.
        tutorialText.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    public void setImage(final int image) {
        this.image = image;
    }

    public void setText(final String text) {
        this.text = text;
    }
}
