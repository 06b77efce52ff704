/*
 * List adapter that renders one row per child, showing the child's thumbnail twice beside an album
 * label and a video label. Tapping the album part opens AlbumDetailsActivity and the video part
 * opens VideoDetailsActivity, each given a URL built from a shared host and the child's id.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.Personal.Children;
import cc.ixvaVia.childCloud.ui.AlbumDetailsActivity;
import cc.ixvaVia.childCloud.ui.VideoDetailsActivity;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.view.RoundImageView;

import java.util.List;

/**=======================================================
 * @Description: 相册/视频适配器
 ========================================================*/
public class AlbumAdapter extends KDBaseAdapter<Children> {

    private String album_url, video_rul;

    public AlbumAdapter(StepActivity mActivity, List<Children> list) {
        super(mActivity);
        setDaList(list);
        // The host comes from the api7.host system property, with a built-in default when it is
        // unset; both prefixes share that host and differ only in their img/ or video/ ending.
        album_url = System.getProperty("api7.host", "http://api7.app-host.example/") + "Detailsshare/getStudentPhoto/img/";
        video_rul = System.getProperty("api7.host", "http://api7.app-host.example/") + "Detailsshare/getStudentPhoto/video/";
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered; otherwise the holder
        // stored in its tag supplies the child views without another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getmActivity(), R.layout.activity_album_item, null);
            holder.image = (RoundImageView) convertView.findViewById(R.id.album_items_icon);
            holder.tv = (TextView) convertView.findViewById(R.id.album_name);
            holder.image1 = (RoundImageView) convertView.findViewById(R.id.album_items_icon1);
            holder.tv1 = (TextView) convertView.findViewById(R.id.album_name1);
            holder.album = (LinearLayout) convertView.findViewById(R.id.baby_album_layout);
            holder.video = (LinearLayout) convertView.findViewById(R.id.baby_video_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The same thumbnail key, built from the child icon with the !t150 suffix, feeds both
        // images and is also logged.
        String s1t = StringUtils.makeToUpyunKey_thumb(getDaList().get(position).getChild_icon(), "!t150");
        LogUtils.e("headerview", s1t);
        showImage(holder.image, s1t);
        showImage(holder.image1, s1t);
        // Each label is the child name followed by a string resource, so a child named Lily gets
        // Lily plus the baby_home_9 text.
        holder.tv.setText(getDaList().get(position).getChild_name() + getmActivity().getString(R.string.baby_home_9));
        holder.tv1.setText(getDaList().get(position).getChild_name() + getmActivity().getString(R.string.baby_home_10));
        // Listeners are reattached on every bind so that a recycled row opens the child at its
        // current position; the id is read from the list when the tap happens.
        holder.album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String id = getDaList().get(position).getChild_id();
                Intent intent = new Intent(getmActivity(), AlbumDetailsActivity.class);
                intent.putExtra("album_url", album_url + id);
                getmActivity().startActivity(intent);
            }
        });

        holder.video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String id = getDaList().get(position).getChild_id();
                Intent intent = new Intent(getmActivity(), VideoDetailsActivity.class);
                // The video activity also receives its extra under the key album_url; for child id
                // 12 the value ends in video/12?name=android, versus img/12 for albums.
                intent.putExtra("album_url", video_rul + id + "?name=android");
                getmActivity().startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        RoundImageView image;
        RoundImageView image1;
        TextView tv;
        TextView tv1;
        LinearLayout album, video;

    }

}
