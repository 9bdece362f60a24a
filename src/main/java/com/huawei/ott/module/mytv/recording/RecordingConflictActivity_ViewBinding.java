/*
 * Connects six view fields of a RecordingConflictActivity to the views with matching ids inside a
 * root view, and clears them again. The constructor looks up each view by id and casts it to the
 * type its field expects. unbind nulls the same six fields and drops the activity reference. An
 * instance can be unbound only once; keeping the two field lists identical is what lets unbind
 * undo exactly what the constructor set.
 */
package com.huawei.ott.module.mytv.recording;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;

import nl.tmobiletv.vinson.R;

public class RecordingConflictActivity_ViewBinding implements Unbinder
{

    private RecordingConflictActivity target;

    public RecordingConflictActivity_ViewBinding(RecordingConflictActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, if the id is absent from
        // source or the view has the wrong type, so a layout change surfaces here.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.record_conflict_title, "field 'titleTextView'",
                TextViewExt.class);
        target.cancelTextView = Utils.findRequiredViewAsType(source, R.id.record_conflict_cancel,
                "field 'cancelTextView'", TextViewExt.class);
        target.conflictListView = Utils.findRequiredViewAsType(source, R.id.record_conflict_list_view,
                "field 'conflictListView'", ListView.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.record_conflict_next, "field 'nextButton'",
                ButtonExt.class);
        target.blackImageView = Utils.findRequiredViewAsType(source, R.id.image_view_blank_image,
                "field 'blackImageView'", ImageViewExt.class);
        target.indexTextView = Utils.findRequiredViewAsType(source, R.id.record_conflict_index, "field 'indexTextView'",
                TextViewExt.class);
    }

    /*
     * @see butterknife.Unbinder#unbind()
     */
    @Override
    public void unbind()
    {
        RecordingConflictActivity target = this.target;
        if (target == null)
        {
            // A second unbind call lands here because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields ensures that any later unbind call throws instead of
        // touching the activity again.
        this.target = null;

        target.titleTextView = null;
        target.cancelTextView = null;
        target.conflictListView = null;
        target.nextButton = null;
        target.blackImageView = null;
        target.indexTextView = null;
    }
}
