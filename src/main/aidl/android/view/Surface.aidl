// Declares the framework's parcelable Surface for welbetor/IP2PSRemote.aidl.
package android.view;

parcelable Surface;
