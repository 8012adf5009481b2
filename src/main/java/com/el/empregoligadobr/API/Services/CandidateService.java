/*
 * Wraps the candidate backend: lookups, sign-up, profile edits, courses, photo and the video flow.
 * Each public method builds a call from one Retrofit interface created under the "candidates/"
 * prefix. For "me" paths it adds the session token read from Preferences at that moment, and
 * callbacks come back on the main looper. For a video, uploadVideo sends the file,
 * checkVideoStatus polls a video id until its status leaves "processing", and acceptVideo is
 * called with that id.
 */
package com.el.empregoligadobr.API.Services;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.ReasonToDeleteAccount;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.CourseCandidate;
import com.el.empregoligadobr.Models.Resources.Candidate.JobExperience;
import com.el.empregoligadobr.Models.Resources.Candidate.channels.AndroidToken;
import com.el.empregoligadobr.Models.Resources.Candidate.channels.OptOutChannels;
import com.el.empregoligadobr.Models.Resources.VideoCandidate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The candidate's account and profile (backend "candidates/"). Calls about the signed-in
 * candidate ("me") carry the stored session token.
 */
public class CandidateService {

    /**
     * The video status is asked every VIDEO_STATUS_INTERVAL seconds while it is "processing", at
     * most VIDEO_STATUS_ATTEMPTS times.
     */
    private static final int VIDEO_STATUS_INTERVAL = 2, VIDEO_STATUS_ATTEMPTS = 60;
    /**
     * Matched with equalsIgnoreCase, so "Processing" also keeps the polling going.
     */
    private static final String VIDEO_PROCESSING = "processing";

    /**
     * Paths resolve against the base URL plus "candidates/", and every "me" path needs the
     * Authorization header. Retrofit leaves a null header or query value out of the request.
     */
    interface Candidates {
        @GET("me")
        Call<Candidate> showCandidate(@Header("Authorization") String authorization);

        @PUT("me")
        Call<Candidate> updateCandidate(@Header("Authorization") String authorization, @Body CandidateResource candidate);

        /**
         * "." resolves to the prefix itself, so sign-up posts to the base URL plus "candidates/"
         * with no token.
         */
        @POST(".")
        Call<Candidate> signUpCandidate(@Body CandidateResource candidate);

        @PUT("me/android_token")
        Call<Void> setToken(@Header("Authorization") String authorization, @Body AndroidToken token);

        /**
         * Any of the three may be null, and Retrofit drops null query parameters. A phone alone
         * gives check?phone=... and nothing else.
         */
        @GET("check")
        Call<Candidate> checkCandidate(@Query("email") String email, @Query("phone") String phone, @Query("cpf") String cpf);

        @GET("identifier")
        Call<Candidate> checkIdentifier(@Query("cpf") String cpf, @Query("birthday") String birthday);

        @DELETE("me/courses/{id}")
        Call<Void> deleteCourse(@Header("Authorization") String authorization, @Path("id") Integer id);

        @DELETE("me/employments/{id}")
        Call<Void> deleteEmployment(@Header("Authorization") String authorization, @Path("id") Integer id);

        @DELETE("me/interests/{id}")
        Call<Void> deleteInterest(@Header("Authorization") String authorization, @Path("id") Integer id);

        @DELETE("me/video")
        Call<VideoCandidate> removeVideo(@Header("Authorization") String authorization);

        @Multipart
        @POST("me/photo")
        Call<Void> uploadPhoto(@Header("Authorization") String authorization, @Part MultipartBody.Part file);

        @PUT("me/opt_out")
        Call<Void> optOutChannels(@Header("Authorization") String authorization, @Body OptOutChannels optOutChannels);

        @HTTP(method = "DELETE", path = "me", hasBody = true)
        Call<Void> deleteAccount(@Header("Authorization") String authorization, @Body ReasonToDeleteAccount reason);

        /**
         * The photo part is skipped when null. The course part has no filename and is written as
         * JSON by the Gson converter.
         */
        @Multipart
        @POST("me/courses")
        Call<Void> createCourse(@Header("Authorization") String authorization, @Part MultipartBody.Part photo,
                                @Part("course") CourseCandidate course);

        /**
         * destroy_image goes as its own part, Gson-encoded as true or false, next to the optional
         * new photo.
         */
        @Multipart
        @PUT("me/courses/{id}")
        Call<Void> updateCourse(@Header("Authorization") String authorization, @Path("id") Integer id,
                                @Part MultipartBody.Part photo, @Part("course") CourseCandidate course,
                                @Part("destroy_image") Boolean destroyImage);

        @PUT("me/job_experience")
        Call<Void> updateJobExperience(@Header("Authorization") String authorization, @Body JobExperience jobExperience);

        @Multipart
        @POST("me/videos")
        Call<VideoCandidate> uploadVideo(@Header("Authorization") String authorization, @Part MultipartBody.Part file);

        @GET("me/videos/{id}")
        Call<VideoCandidate> videoStatus(@Header("Authorization") String authorization, @Path("id") int id);

        @PUT("me/videos/{id}/accept")
        Call<VideoCandidate> acceptVideo(@Header("Authorization") String authorization, @Path("id") int id);
    }

    /**
     * Built once per CandidateService. Every method below shares it and the client from
     * RetrofitConfiguration.getClient.
     */
    private final Candidates api = RetrofitConfiguration.create(RetrofitConfiguration.CANDIDATE, Candidates.class);

    /**
     * 404 when the account no longer exists.
     */
    public void showCandidate(Callback<Candidate> callback) {
        // sessionBearer is evaluated on each call, so after a new login the same service object
        // sends the new token.
        api.showCandidate(RetrofitConfiguration.sessionBearer()).enqueue(callback);
    }

    /**
     * Only the fields set in candidate change (nulls are not sent).
     */
    public void updateCandidate(CandidateResource candidate, Callback<Candidate> callback) {
        api.updateCandidate(RetrofitConfiguration.sessionBearer(), candidate).enqueue(callback);
    }

    /**
     * The answer carries the new session token at the top level.
     */
    public void signUpCandidate(CandidateResource candidate, Callback<Candidate> callback) {
        api.signUpCandidate(candidate).enqueue(callback);
    }

    /**
     * Stores the push notification token of this device.
     */
    public void setToken(AndroidToken token, Callback<Void> callback) {
        api.setToken(RetrofitConfiguration.sessionBearer(), token).enqueue(callback);
    }

    /**
     * Looks a candidate up by any of the given values; null ones are not sent.
     */
    public void checkCandidateByEmailOrPhoneOrCpf(String email, String phone, String cpf, Callback<Candidate> callback) {
        api.checkCandidate(email, phone, cpf).enqueue(callback);
    }

    /**
     * 404 when no candidate has this CPF and birthday.
     */
    public void checkIdentifier(String cpf, String birthday, Callback<Candidate> callback) {
        api.checkIdentifier(cpf, birthday).enqueue(callback);
    }

    /**
     * deleteCourse, deleteEmployment and deleteInterest differ only in the path. Each sends DELETE
     * me/<kind>/{id} with the session token and expects no body.
     */
    public void deleteCourse(Integer id, Callback<Void> callback) {
        api.deleteCourse(RetrofitConfiguration.sessionBearer(), id).enqueue(callback);
    }

    public void deleteEmployment(Integer id, Callback<Void> callback) {
        api.deleteEmployment(RetrofitConfiguration.sessionBearer(), id).enqueue(callback);
    }

    public void deleteInterest(Integer id, Callback<Void> callback) {
        api.deleteInterest(RetrofitConfiguration.sessionBearer(), id).enqueue(callback);
    }

    /**
     * Unlike the other deletes, the answer is parsed as a VideoCandidate.
     */
    public void removeVideo(Callback<VideoCandidate> callback) {
        api.removeVideo(RetrofitConfiguration.sessionBearer()).enqueue(callback);
    }

    /**
     * file is the part "file" with the image.
     */
    public void uploadPhoto(MultipartBody.Part file, Callback<Void> callback) {
        api.uploadPhoto(RetrofitConfiguration.sessionBearer(), file).enqueue(callback);
    }

    public void optOutChannels(OptOutChannels optOutChannels, Callback<Void> callback) {
        api.optOutChannels(RetrofitConfiguration.sessionBearer(), optOutChannels).enqueue(callback);
    }

    public void deleteAccount(ReasonToDeleteAccount reason, Callback<Void> callback) {
        api.deleteAccount(RetrofitConfiguration.sessionBearer(), reason).enqueue(callback);
    }

    /**
     * photo may be null (a course without a picture); the course goes as the JSON part "course".
     */
    public void createCourse(MultipartBody.Part photo, CourseCandidate course, Callback<Void> callback) {
        api.createCourse(RetrofitConfiguration.sessionBearer(), photo, course).enqueue(callback);
    }

    /**
     * destroyImage removes the stored picture of the course.
     */
    public void updateCourse(Integer id, MultipartBody.Part photo, CourseCandidate course, boolean destroyImage,
                             Callback<Void> callback) {
        // destroyImage is boxed into the Boolean part, so false is sent explicitly rather than
        // left out as a null would be.
        api.updateCourse(RetrofitConfiguration.sessionBearer(), id, photo, course, destroyImage).enqueue(callback);
    }

    public void updateJobExperience(JobExperience jobExperience, Callback<Void> callback) {
        api.updateJobExperience(RetrofitConfiguration.sessionBearer(), jobExperience).enqueue(callback);
    }

    /**
     * Sends the recorded video as the part "file". The bytes are read through the ContentResolver
     * while the request is written, so a file that can't be read ends in onFailure. A bare path is
     * taken as a file.
     */
    public void uploadVideo(Context context, Uri uri, Callback<VideoCandidate> callback) {
        final ContentResolver resolver = context.getContentResolver();
        final Uri source = uri.getScheme() == null ? Uri.fromFile(new File(uri.getPath())) : uri;
        String type = resolver.getType(source);
        // When the resolver does not know the type, the part claims "video/mp4".
        final MediaType mediaType = MediaType.parse(type != null ? type : "video/mp4");
        // The filename sent with the part is the last path segment, e.g. "rec.mp4", or "video.mp4"
        // when the Uri has none.
        String name = source.getLastPathSegment() != null ? source.getLastPathSegment() : "video.mp4";

        // contentLength is not overridden, so OkHttp treats the length as unknown and streams the
        // bytes instead of loading the whole video into memory.
        RequestBody video = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The stream is opened inside writeTo, so each time the body is written the file
                // is read afresh.
                InputStream input = resolver.openInputStream(source);
                // openInputStream can return null. Throwing here fails the request with an
                // IOException instead of a NullPointerException.
                if (input == null)
                    throw new FileNotFoundException(source.toString());
                // Closing the okio Source also closes the InputStream, even when the copy fails
                // midway.
                try (Source in = Okio.source(input)) {
                    sink.writeAll(in);
                }
            }
        };
        // The part is named "file". The token is read now, before any of the body is streamed.
        api.uploadVideo(RetrofitConfiguration.sessionBearer(), MultipartBody.Part.createFormData("file", name, video))
                .enqueue(callback);
    }

    /**
     * Asks the status of the video until it is no longer "processing" and hands that last answer to
     * the observer, on the main looper. An error status or a failed request goes to onError.
     */
    public void checkVideoStatus(final int videoId, Observer<VideoCandidate> observer) {
        // Read once, so every poll of this check sends the same header even if the stored token
        // changes meanwhile.
        final String authorization = RetrofitConfiguration.sessionBearer();
        Handler handler = new Handler(Looper.getMainLooper());
        // The first tick comes at once and the rest every 2 seconds on the io scheduler. With 60
        // attempts, the last poll starts about 118 seconds in.
        Observable.interval(0, VIDEO_STATUS_INTERVAL, TimeUnit.SECONDS, Schedulers.io())
                .take(VIDEO_STATUS_ATTEMPTS)
                .map(tick -> {
                    // execute blocks, which is allowed here because map runs on the interval's io
                    // thread, not the main looper.
                    Response<VideoCandidate> response = api.videoStatus(authorization, videoId).execute();
                    // A non-2xx answer or an empty body becomes an HttpException. That ends the
                    // stream and reaches observer.onError with no value.
                    if (!response.isSuccessful() || response.body() == null)
                        throw new HttpException(response);
                    return response.body();
                })
                .takeUntil(video -> video.getVideoCandidateResource() == null
                        || !VIDEO_PROCESSING.equalsIgnoreCase(video.getVideoCandidateResource().getStatus()))
                .takeLast(1)
                .observeOn(Schedulers.from(handler::post))
                .subscribe(observer);
    }

    /**
     * Confirms a video by its id; the answer is parsed as a VideoCandidate.
     */
    public void acceptVideo(int videoId, Callback<VideoCandidate> callback) {
        api.acceptVideo(RetrofitConfiguration.sessionBearer(), videoId).enqueue(callback);
    }
}
