/*
 * Shows a picked file as an image, video, audio or generic attachment preview, then uploads it and
 * posts it as a direct chat message. onCreate reads the intent extras into fields, wires the back
 * button and builds the preview for the attachment type, and each preview's send button calls
 * uploadAttachment. That hides the keyboard, shows the loading view and hands a file to the view
 * model; images are re-encoded from the in-memory bitmap, and videos also upload a thumbnail.
 * observeViewModel receives the upload result and passes it to sendMessage, which posts the
 * message through firebaseUtil and closes the screen.
 */
package com.mellato.realcom.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.Observer
import com.mellato.realcom.base.BaseActivity
import com.mellato.realcom.const_.DirectoryConst
import com.mellato.realcom.databinding.ActivityChatAttachmentPreviewBinding
import com.mellato.realcom.enums.ChatAttachmentType
import com.mellato.realcom.injection.component.AppComponent
import com.mellato.realcom.network.entity.SendDirectMessageAttachmentEntity
import com.mellato.realcom.network.entity.firebase.AttachmentDataEntity
import com.mellato.realcom.network.model.AttachmentUploadModel
import com.mellato.realcom.network.model.firebase.FirebaseUserModel
import com.mellato.realcom.util.FirebaseUtil
import com.mellato.realcom.util.ImageUtil
import com.mellato.realcom.viewmodel.ChatViewModel
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import javax.inject.Inject

class ChatAttachmentPreviewActivity : BaseActivity<ChatViewModel>() {

    companion object {
        private const val EXTRA_PATH = "EXTRA_PATH"
        private const val EXTRA_ATTACHMENT_TYPE = "EXTRA_ATTACHMENT_TYPE"
        /**
         * Puts the path and the type's id into the intent, then merges the optional bundle; the
         * bundle is where the opponent and room extras read by processIntent must come from, and
         * any matching keys in it overwrite the ones set here.
         */
        fun newIntent(
            context: Context,
            attachmentType: ChatAttachmentType,
            path: String,
            bundle: Bundle? = null
        ) : Intent {
            val intent = Intent(context, ChatAttachmentPreviewActivity::class.java)
            intent.putExtra(EXTRA_PATH, path)
            intent.putExtra(EXTRA_ATTACHMENT_TYPE, attachmentType.id)
            bundle?.let{bundle -> intent.putExtras(bundle)}
            return intent
        }
    }

    @Inject
    lateinit var imageUtil: ImageUtil
    @Inject
    lateinit var firebaseUtil: FirebaseUtil

    lateinit var binding: ActivityChatAttachmentPreviewBinding
    /**
     * Holds a ChatAttachmentType id; 0 means the extra was missing, and setupView then builds no
     * preview at all.
     */
    private var attachmentType: Int? = null
    private var file: File? = null
    /**
     * Decoded image kept in memory so that rotations add up and the upload uses the rotated pixels
     * rather than the original file.
     */
    private var imageBitmap: Bitmap? = null

    //bundle data
    private val opponentData: FirebaseUserModel by lazy { FirebaseUserModel() }
    private var isNewRoom: Boolean? = false
    private var roomKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatAttachmentPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // processIntent must run after inflation because it writes textRoomName, and before
        // setupView, which branches on the attachmentType it sets.
        processIntent()
        setupAction()
        setupView()

    }

    private fun setupAction(){
        binding.imgBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun processIntent() {
        opponentData.apply {
            intent?.getStringExtra("EXTRA_OPPONENT_AVATAR_KEY")?.let {
                avatar = it
            }
            intent?.getStringExtra("EXTRA_OPPONENT_NAME_KEY")?.let {
                name = it
                binding.textRoomName.text = "> $it"
            }
            intent?.getStringExtra("EXTRA_USER_WITH_ROLE_KEY")?.let {
                key = it
                viewModel.getFirebaseUser(it)
            }
        }

        isNewRoom = intent?.getBooleanExtra("EXTRA_NEW_ROOM_KEY", false)
        roomKey = intent?.getStringExtra("EXTRA_ROOM_KEY")
        // getIntExtra falls back to 0 when the extra is absent, which setupView treats as no type.
        attachmentType = intent?.getIntExtra(EXTRA_ATTACHMENT_TYPE, 0)
    }

    private fun setupView() {
        // Without a path extra no preview is built and no send listener is attached, so the send
        // button does nothing.
        intent?.getStringExtra(EXTRA_PATH)?.let { path ->
            file = File(path)
            attachmentType?.takeIf { it != 0 }?.let{type ->
                when(type){
                    ChatAttachmentType.IMAGE_TYPE.id -> {
                        // decodeFile returns null for undecodable files; with a null bitmap
                        // getNewImage later returns null and the upload is skipped.
                        imageBitmap = try {
                            BitmapFactory.decodeFile(path)
                        }catch (e: Exception) {
                            null
                        }
                        // The preview comes from the path until the first rotation, after which it
                        // is drawn from the bitmap.
                        imageUtil.loadImage(path, binding.imgPreview)
                        binding.imgPreview.visibility = View.VISIBLE
                        binding.imgRotate.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                // Each tap rotates the current bitmap again, so two taps give two
                                // successive rotations.
                                imageBitmap = imageUtil.rotateImage(imageBitmap)
                                imageUtil.loadImage( imageBitmap,binding.imgPreview)
                            }
                        }
                        binding.imgSend.setOnClickListener {
                            uploadAttachment()
                        }
                    }
                    ChatAttachmentType.VIDEO_TYPE.id -> {
                        binding.viewVideoContent.visibility = View.VISIBLE
                        binding.videoView.let{
                            it.setVideoPath(file?.path)
                            // The tap listener is only set once the video is prepared; seekTo(1)
                            // shows the frame at 1 ms instead of a blank view, and taps toggle
                            // playback and the play icon, which reappears on completion.
                            it.setOnPreparedListener{media ->
                                media.seekTo(1)
                                media.setOnCompletionListener {
                                    binding.imgPlay.visibility = View.VISIBLE
                                }
                                it.setOnClickListener {
                                    if (media.isPlaying){
                                        binding.imgPlay.visibility = View.VISIBLE
                                        media.pause()
                                    }else {
                                        binding.imgPlay.visibility = View.GONE
                                        media.start()
                                    }
                                }
                            }
                        }
                        binding.imgSend.setOnClickListener {
                            uploadAttachment()
                        }
                    }
                    ChatAttachmentType.AUDIO_TYPE.id -> {
                        binding.viewAudioContent.visibility = View.VISIBLE
                        binding.textAudioName.text = file?.name
                        binding.audioView.let{
                            it.withUrl(file?.path)
                        }
                        binding.imgSend.setOnClickListener {
                            uploadAttachment()
                        }
                    }
                    else -> {
                        binding.textAttachmentName.text = file?.name
                        binding.viewAttachment.visibility = View.VISIBLE
                        binding.imgSend.setOnClickListener {
                            uploadAttachment()
                        }
                    }
                }
            }
        }
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    private fun uploadAttachment(){
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(binding.editMessage.windowToken, 0)
        binding.viewLoading.visibility = View.VISIBLE
        file?.let { file ->
            val fileUpload = if (attachmentType == ChatAttachmentType.IMAGE_TYPE.id) getNewImage(imageBitmap) else file
            fileUpload?.let {
                if (attachmentType == ChatAttachmentType.VIDEO_TYPE.id){
                    // If createVideoThumbnail yields null, getNewImage returns null and the view
                    // model gets a null thumbnail alongside the video.
                    viewModel.uploadAttachment(attachment = it, videoThumbnail = getNewImage(ThumbnailUtils.createVideoThumbnail(it.path, MediaStore.Video.Thumbnails.MINI_KIND)))
                }else viewModel.uploadAttachment(attachment = it)
            } ?: kotlin.run { binding.viewLoading.visibility = View.GONE }
        } ?: kotlin.run { binding.viewLoading.visibility = View.GONE }
    }

    /**
     * Writes the bitmap as a PNG into the sent-pictures directory and returns that file, or null
     * when there is no bitmap or the write fails.
     */
    private fun getNewImage(bitmap: Bitmap?): File? {
        if (bitmap == null) return null
        val newDir = File(DirectoryConst.SENT_PICTURES)
        // The mkdirs result is not checked; if the directory is still missing, opening the stream
        // throws and the catch returns null.
        if (!newDir.exists()) {
            newDir.mkdirs()
        }
        // The copy keeps the source name with a millisecond timestamp added and the extension of
        // the PNG bytes it holds, e.g. clip.mp4's thumbnail becomes clip_1700000000000.png.
        val newFileName = "${file?.nameWithoutExtension}_${Date().time}.png"
        val newFile = File(newDir, newFileName)
        try {
            FileOutputStream(newFile).apply {
                // The quality value 85 has no effect for PNG, which is lossless; a null bitmap
                // returns null before any file is written.
                bitmap?.compress(Bitmap.CompressFormat.PNG, 85, this)
                flush()
                close()
            }
        }catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return newFile
    }

    /**
     * Posts only when both the upload result and roomKey are non-null; otherwise nothing is sent
     * and the screen stays open. A blank caption is sent as a null newMessage.
     */
    private fun sendMessage(attachmentUploadModel: AttachmentUploadModel?, videoThumbnail: String? = null) {
        attachmentUploadModel?.let { attachment ->
            roomKey?.let {
                firebaseUtil.sendDirectMessage(
                    roomKey = it,
                    sendDirectMessageAttachmentEntity = SendDirectMessageAttachmentEntity(
                        opponentData = opponentData,
                        isNewRoom = isNewRoom,
                        attachment = AttachmentDataEntity(
                            isImage = attachmentType == ChatAttachmentType.IMAGE_TYPE.id,
                            type = attachment.type,
                            uploadedOn = attachment.uploadedOn,
                            url = attachment.url,
                            extension = attachment.extension,
                            videoThumbnailUrl = videoThumbnail
                        ),
                        newMessage = binding.editMessage.text.toString().takeIf {
                            it.isNotBlank()
                        }
                    )
                )
                // The screen closes right after the send call is issued.
                finish()
            }
        }
    }

    override fun observeViewModel() {
        // Loading is hidden for every emission. A status of true with a non-empty list sends and
        // returns early; any other non-null response shows the failure toast, while a null
        // response shows nothing.
        viewModel.attachmentUpload.observe(this, Observer { response ->
            binding.viewLoading.visibility = View.GONE
            response?.let { attachmentResponse ->
                if (attachmentResponse.status == true) {
                    attachmentResponse.data?.takeIf {
                        it.isNotEmpty()
                    }?.let { data ->
                        if (data.size > 1 && attachmentType == ChatAttachmentType.VIDEO_TYPE.id){
                            sendMessage(data[0], data[1].url)
                        }else  sendMessage(data[0])
                        return@Observer
                    }
                }
                Toast.makeText(this, "Failed to upload attachment", Toast.LENGTH_LONG).show()
            }

        })
    }

}
