/*
 * Shows the centers on a Google map. There is one labelled marker for the user's session location
 * and one marker per center, labelled with its distance. The center list arrives through fragment
 * arguments, and the map arrives asynchronously through onMapReady. drawMarkers rebuilds every
 * marker from scratch and colours them against SessionData's current center. Tapping a center that
 * has services available stores it in SessionData, notifies the host through MapCenterListener,
 * and redraws so the new selection is highlighted.
 */
package com.cytevik.customer.screen.center;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterPickerModelNew;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

public class CenterMapFragment extends BaseFragment
    implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
  SupportMapFragment mapFragment;
  List<CenterPickerModelNew> centerList = new ArrayList<>();
  private GoogleMap googleMap;
  private MapCenterListener mapListener;

  /**
   * The list is cast to ArrayList, so a caller passing another List type gets a ClassCastException
   * here.
   */
  public static CenterMapFragment newInstance(List<CenterPickerModelNew> centers) {
    Bundle args = new Bundle();
    CenterMapFragment fragment = new CenterMapFragment();
    args.putParcelableArrayList("center_list", (ArrayList) centers);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Needs a non-empty centerList, since get(0) throws on an empty list, and a non-null session
   * location. The camera ends animating to the session location at zoom 11. drawMarkers then
   * clears the map, so the marker added here is replaced by the one drawMarkers adds.
   */
  @Override public void onMapReady(GoogleMap googleMap) {
    this.googleMap = googleMap;
    this.googleMap.setOnMarkerClickListener(this);

    CenterNew center = centerList.get(0).getCenter();
    this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(
        new LatLng(center.getLocation().getLattitude(), center.getLocation().getLongitude())));

    googleMap.animateCamera(CameraUpdateFactory.zoomIn());
    googleMap.addMarker(new MarkerOptions().position(
            new LatLng(SessionData.peekInstance().getLocation().getLatitude(), SessionData.peekInstance().getLocation().getLongitude()))
        .title(getActivity().getResources().getString(R.string.mylocation)))
        .setTag(null);

    this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(
        new LatLng(center.getLocation().getLattitude(), center.getLocation().getLongitude())));

    googleMap.animateCamera(CameraUpdateFactory.zoomIn());
    Location location = SessionData.peekInstance().getLocation();
    this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
        new LatLng(location.getLatitude(), location.getLongitude()), 11.0f));
    drawMarkers();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement MapCenterListener, otherwise attaching throws ClassCastException.
    mapListener = (MapCenterListener) context;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_center_pickup_map, container, false);
    try {
      // The map is requested only while googleMap is unset. This assumes the layout holds a
      // SupportMapFragment with id map, and any exception here is only printed.
      if (googleMap == null) {
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(
            R.id.map);
        mapFragment.getMapAsync(this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (getArguments() != null) {
      // onMapReady and drawMarkers read this list; without arguments it stays the empty list from
      // the field initializer.
      centerList = getArguments().getParcelableArrayList("center_list");
    }
    setHasOptionsMenu(true);
    return view;
  }

  /**
   * clear() removes every marker, so each call redraws the full set and no marker survives between
   * calls.
   */
  private void drawMarkers() {
    googleMap.clear();
    IconGenerator iconFactory = new IconGenerator(getActivity());
    iconFactory.setTextAppearance(R.style.iconGenDefault);
    iconFactory.setBackground(getActivity().getDrawable(R.color.map_marker_color_selected));

    Location loc = SessionData.peekInstance().getLocation();
    Bitmap iconBitmap = iconFactory.makeIcon(getString(R.string.my_location));
    // The user marker's tag is null, and onMarkerClick treats a null tag as not a center and
    // selects nothing.
    googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(iconBitmap))
        .position(new LatLng(loc.getLatitude(), loc.getLongitude()))
        .title(getString(R.string.my_location)))
        .setTag(null);

    for (CenterPickerModelNew centerPickerModel : centerList) {
      CenterNew center = centerPickerModel.getCenter();

      IconGenerator iconFactoryCenter =
          new IconGenerator(getActivity());
      // Colour precedence: the session's current center wins, then centers without available
      // services, then the default colour. The match uses CenterNew's own equals.
      if(center.equals(SessionData.peekInstance().getCenter())){
        iconFactoryCenter.setTextAppearance(R.style.iconGenSelected);
        iconFactoryCenter.setBackground(getActivity().getDrawable(R.color.button_bg_color));
      }else if (!center.getAdditionalInfo().getServicesAvailable()) {
        iconFactoryCenter.setTextAppearance(R.style.iconGenSelected);
        iconFactoryCenter.setBackground(getActivity().getDrawable(R.color.map_service_not_avl));
      } else {
        iconFactoryCenter.setTextAppearance(R.style.iconGenDefault);
        iconFactoryCenter.setBackground(getActivity().getDrawable(R.color.icon_fixed_color));
      }

      String distanceUnit = FeatureToggles.isImperialSystem ? " mi" : " km";

      // Label example: with isImperialSystem true and a returned distance of 3.2, the icon reads
      // "3.2 mi". The number's formatting comes from AppUtils.
      String centerDistance =
          AppUtils.distanceFromCurrentLocation(center.getLocation().getLattitude(),
              center.getLocation().getLongitude(), FeatureToggles.isImperialSystem) + distanceUnit;

      Bitmap centerIcon = iconFactoryCenter.makeIcon(centerDistance);
      // The tag holds the center so onMarkerClick can recover it from the tapped marker.
      googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(centerIcon))
          .position(new LatLng(center.getLocation().getLattitude(), center.getLocation().getLongitude())))
          .setTag(center);
    }
  }

  /**
   * Returning false lets the map run its default marker-click handling. A tap on a center without
   * available services selects nothing, but the map is still redrawn.
   */
  @Override public boolean onMarkerClick(Marker marker) {
    CenterNew center = (CenterNew) marker.getTag();
    if (center != null && center.getAdditionalInfo().getServicesAvailable()) {
      SessionData.peekInstance().setCenter(center);
      mapListener.onCenterPicked(center);
    }

    // The redraw recolours the markers because drawMarkers compares each center with the one just
    // stored in SessionData.
    drawMarkers();
    return false;
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * The host implements this to receive a center chosen on the map.
   */
  public interface MapCenterListener {
    void onCenterPicked(CenterNew center);
  }
}
