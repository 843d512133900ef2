package com.jaltelio.QDReader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainGroupFragmentTest {
    public static class Recorder extends MainGroupFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public void a(Bundle savedInstanceState) {
            calls.add("create");
        }

        @Override
        public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            calls.add("view");
            return new TextView(i());
        }

        @Override
        public void c() {
            calls.add("start");
        }

        @Override
        public void q() {
            calls.add("resume");
        }

        @Override
        public void r() {
            calls.add("pause");
        }

        @Override
        public void d() {
            calls.add("stop");
        }

        @Override
        public void s() {
            calls.add("destroy");
        }
    }

    @Test
    public void shortNamesRunInTheSupportFragmentsLifecycle() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Recorder f = new Recorder();
        Bundle args = new Bundle();
        f.g(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertEquals(List.of("create", "view", "start", "resume"), f.calls);
        assertSame(activity, f.i());
        assertSame(activity, f.h());
        assertSame(args, f.getArguments());
        assertEquals(activity.getString(android.R.string.ok), f.a(android.R.string.ok));
        controller.pause().stop().destroy();
        assertEquals(List.of("create", "view", "start", "resume", "pause", "stop", "destroy"), f.calls);
    }
}
