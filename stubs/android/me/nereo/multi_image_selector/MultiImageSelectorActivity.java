/*
 * Stand-in for the MultiImageSelectorActivity of the multi-image-selector library: a small image
 * picker (a plain android.app.Activity; register it in the manifest as
 * me.nereo.multi_image_selector.MultiImageSelectorActivity).
 *
 * It lists the images (.png, .jpg, .jpeg, any case; newest first) in ONE folder: the app's
 * external pictures dir, getExternalFilesDir(Environment.DIRECTORY_PICTURES), or, when that is
 * null, getFilesDir() + "/Pictures". Paths of EXTRA_DEFAULT_SELECTED_LIST that are existing files
 * start selected (and are listed first when they lie elsewhere).
 *
 * Extras read: EXTRA_SHOW_CAMERA (boolean, default true: a first row "拍摄照片" takes a photo
 * with the camera app into the folder; it is then listed and picked as if tapped),
 * EXTRA_SELECT_MODE (MODE_SINGLE 0: a tap answers at once; MODE_MULTI 1, the default: a tap
 * toggles, the confirm button answers), EXTRA_SELECT_COUNT (the most a multi pick holds, default
 * 9; a tap beyond it is refused with a toast, except that with a maximum of 1 the new image
 * replaces the old one), EXTRA_DEFAULT_SELECTED_LIST.
 *
 * Answer: RESULT_OK with EXTRA_RESULT, an ArrayList<String> of absolute paths, in the order
 * picked; back answers RESULT_CANCELED.
 */
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {

    /** boolean: whether to offer taking a photo; default true. */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** int: MODE_SINGLE or MODE_MULTI; default MODE_MULTI. */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /** int: the most images a multi pick holds; default 9. */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** ArrayList<String>: paths selected at the start. */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /** ArrayList<String>: the answer, absolute paths of the picked images. */
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_CAMERA_PERMISSION = 101;
    private static final String STATE_PHOTO = "photo";
    private static final String STATE_SELECTED = "selected";

    private boolean showCamera;
    private int mode;
    private int maxCount;
    private File folder;
    private final List<File> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private File photo;

    private Button confirm;
    private ImageAdapter adapter;
    private final LruCache<String, Bitmap> thumbs = new LruCache<>(64);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE ? MODE_SINGLE : MODE_MULTI;
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
        folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = new File(getFilesDir(), "Pictures");
        }
        folder.mkdirs();

        List<String> initial = savedInstanceState != null
                ? savedInstanceState.getStringArrayList(STATE_SELECTED)
                : intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (initial != null && mode == MODE_MULTI) {
            for (String path : initial) {
                if (path != null && new File(path).isFile() && !selected.contains(path)
                        && selected.size() < maxCount) {
                    selected.add(path);
                }
            }
        }
        if (savedInstanceState != null && savedInstanceState.getString(STATE_PHOTO) != null) {
            photo = new File(savedInstanceState.getString(STATE_PHOTO));
        }

        setContentView(buildViews());
        loadImages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_SELECTED, selected);
        if (photo != null) {
            outState.putString(STATE_PHOTO, photo.getAbsolutePath());
        }
    }

    private View buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(12), dp(6), dp(12), dp(6));
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(selected);
            }
        });
        confirm.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        bar.addView(confirm);
        root.addView(bar);

        ListView list = new ListView(this);
        adapter = new ImageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    takePhoto();
                } else {
                    pick(images.get(position - (showCamera ? 1 : 0)).getAbsolutePath());
                }
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        list.setEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /** Lists the folder's images (newest first) after the selected images that lie elsewhere. */
    private void loadImages() {
        images.clear();
        for (String path : selected) {
            File file = new File(path);
            if (!folder.equals(file.getParentFile())) {
                images.add(file);
            }
        }
        File[] files = folder.listFiles();
        if (files != null) {
            List<File> found = new ArrayList<>();
            for (File file : files) {
                if (file.isFile() && isImage(file.getName())) {
                    found.add(file);
                }
            }
            File[] sorted = found.toArray(new File[0]);
            Arrays.sort(sorted, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    int byTime = Long.compare(b.lastModified(), a.lastModified());
                    return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
                }
            });
            images.addAll(Arrays.asList(sorted));
        }
        refresh();
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg");
    }

    private void pick(String path) {
        if (mode == MODE_SINGLE) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            answer(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else if (maxCount == 1) {
            selected.clear();
            selected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        refresh();
    }

    private void refresh() {
        confirm.setText("完成(" + selected.size() + "/" + maxCount + ")");
        confirm.setEnabled(!selected.isEmpty());
        adapter.notifyDataSetChanged();
    }

    private void answer(List<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(paths));
        setResult(RESULT_OK, data);
        finish();
    }

    // ---- camera ----

    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photo = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            // The app's FileProvider, when it has one that covers the folder; otherwise the
            // camera app answers a small bitmap, which is saved to the same file.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (RuntimeException noProvider) {
            // no EXTRA_OUTPUT
        }
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException | SecurityException e) {
            photo = null;
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || photo == null) {
            return;
        }
        File taken = photo;
        photo = null;
        if (resultCode == RESULT_OK && (!taken.isFile() || taken.length() == 0) && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            saveJpeg((Bitmap) data.getExtras().get("data"), taken);
        }
        if (resultCode != RESULT_OK || !taken.isFile() || taken.length() == 0) {
            taken.delete();
            return;
        }
        loadImages();
        pick(taken.getAbsolutePath());
    }

    private static void saveJpeg(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    // ---- list ----

    private Bitmap thumbnail(File file) {
        String key = file.getAbsolutePath() + "@" + file.lastModified();
        Bitmap bitmap = thumbs.get(key);
        if (bitmap == null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            int size = dp(64);
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap != null) {
                thumbs.put(key, bitmap);
            }
        }
        return bitmap;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : images.get(position - (showCamera ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row();
            if (showCamera && position == 0) {
                row.image.setImageBitmap(null);
                row.image.setBackgroundColor(Color.LTGRAY);
                row.name.setText("拍摄照片");
                row.check.setVisibility(View.GONE);
            } else {
                File file = images.get(position - (showCamera ? 1 : 0));
                row.image.setBackgroundColor(Color.TRANSPARENT);
                row.image.setImageBitmap(thumbnail(file));
                row.name.setText(file.getName());
                row.check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
                row.check.setChecked(selected.contains(file.getAbsolutePath()));
            }
            return row;
        }
    }

    /** One row: thumbnail, file name and, in multi mode, whether it is selected. */
    private class Row extends LinearLayout {
        final ImageView image;
        final TextView name;
        final CheckBox check;

        Row() {
            super(MultiImageSelectorActivity.this);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setPadding(dp(8), dp(4), dp(8), dp(4));
            image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(dp(64), dp(64)));
            name = new TextView(getContext());
            name.setTextColor(Color.BLACK);
            name.setPadding(dp(12), 0, dp(12), 0);
            addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            check = new CheckBox(getContext());
            check.setClickable(false);
            check.setFocusable(false);
            addView(check);
        }
    }
}
