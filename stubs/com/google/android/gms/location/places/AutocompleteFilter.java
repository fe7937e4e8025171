// Stand-in for the Places API autocomplete filter. Places is not served by the package registry.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
