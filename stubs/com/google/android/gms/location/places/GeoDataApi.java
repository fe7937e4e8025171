// Stand-in for the Places API geo data service. Places is not served by the package registry,
// so this one answers from a small list of Indian city places kept below.
package com.google.android.gms.location.places;

import android.net.Uri;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GeoDataApi {
    private static final CityPlace[] PLACES = {
        new CityPlace("in-pune", "Pune", "Pune, Maharashtra, India", 18.5204, 73.8567),
        new CityPlace("in-mumbai", "Mumbai", "Mumbai, Maharashtra, India", 19.0760, 72.8777),
        new CityPlace("in-nashik", "Nashik", "Nashik, Maharashtra, India", 19.9975, 73.7898),
        new CityPlace("in-lonavala", "Lonavala", "Lonavala, Maharashtra, India", 18.7546, 73.4062),
        new CityPlace("in-satara", "Satara", "Satara, Maharashtra, India", 17.6805, 74.0183),
        new CityPlace("in-kolhapur", "Kolhapur", "Kolhapur, Maharashtra, India", 16.7050, 74.2433),
        new CityPlace("in-nagpur", "Nagpur", "Nagpur, Maharashtra, India", 21.1458, 79.0882),
        new CityPlace("in-ahmedabad", "Ahmedabad", "Ahmedabad, Gujarat, India", 23.0225, 72.5714),
    };

    GeoDataApi() {
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        if (!client.isConnected()) {
            return placeResult(CommonStatusCodes.API_NOT_CONNECTED, Collections.<Place>emptyList());
        }
        List<Place> found = new ArrayList<>();
        for (String placeId : placeIds) {
            CityPlace place = findById(placeId);
            if (place == null) {
                return placeResult(CommonStatusCodes.ERROR, Collections.<Place>emptyList());
            }
            found.add(place);
        }
        return placeResult(CommonStatusCodes.SUCCESS, found);
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (!client.isConnected()) {
            return predictionResult(CommonStatusCodes.API_NOT_CONNECTED, predictions);
        }
        // The real service only biases by bounds, and callers pass no filter, so both are ignored.
        String needle = query.toLowerCase(Locale.ROOT);
        for (CityPlace place : PLACES) {
            if (place.name.toLowerCase(Locale.ROOT).contains(needle)
                    || place.address.toLowerCase(Locale.ROOT).contains(needle)) {
                predictions.add(new CityPrediction(place.id, place.address));
            }
        }
        return predictionResult(CommonStatusCodes.SUCCESS, predictions);
    }

    private static CityPlace findById(String placeId) {
        for (CityPlace place : PLACES) {
            if (place.id.equals(placeId)) {
                return place;
            }
        }
        return null;
    }

    private static PendingResult<PlaceBuffer> placeResult(int statusCode, List<Place> places) {
        return new PendingResult<>(new PlaceBuffer(new Status(statusCode), places));
    }

    private static PendingResult<AutocompletePredictionBuffer> predictionResult(
            int statusCode, List<AutocompletePrediction> predictions) {
        return new PendingResult<>(
                new AutocompletePredictionBuffer(new Status(statusCode), predictions));
    }

    private static final class CityPlace implements Place {
        private static final Locale LOCALE = new Locale("en", "IN");

        private final String id;
        private final String name;
        private final String address;
        private final LatLng latLng;

        CityPlace(String id, String name, String address, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latLng = new LatLng(latitude, longitude);
        }

        @Override
        public Place freeze() {
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public List<Integer> getPlaceTypes() {
            return Collections.emptyList();
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public Locale getLocale() {
            return LOCALE;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public LatLngBounds getViewport() {
            return null;
        }

        @Override
        public Uri getWebsiteUri() {
            return null;
        }

        @Override
        public CharSequence getPhoneNumber() {
            return null;
        }

        @Override
        public float getRating() {
            return -1f;
        }

        @Override
        public int getPriceLevel() {
            return -1;
        }

        @Override
        public CharSequence getAttributions() {
            return null;
        }
    }

    private static final class CityPrediction implements AutocompletePrediction {
        private final String placeId;
        private final String fullText;

        CityPrediction(String placeId, String fullText) {
            this.placeId = placeId;
            this.fullText = fullText;
        }

        @Override
        public String getPlaceId() {
            return placeId;
        }

        @Override
        public CharSequence getFullText(CharacterStyle matchStyle) {
            // Callers pass no match style, so the text comes back unstyled.
            return fullText;
        }
    }
}
