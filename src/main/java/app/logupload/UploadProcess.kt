/*
 * Renders the log upload screen from the view model. It collects the upload state with lifecycle
 * awareness, then builds a status line, a progress bar shown only while uploading, the log id when
 * one exists, and a single action button. The button's label and look follow the same state. The
 * progress and log id values are read through .value inside composition, so changes to them
 * recompose the screen as well. Taps pass the current context to viewModel.onActionClick, which
 * decides what the button does in each state.
 */
package app.logupload

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.qb.qtranslator.R

import extensions.clickAction

// 上传进度
@Composable
fun UploadProcessContent(viewModel: UploadLogViewModel) {
    Column(
        modifier = Modifier
            .background(color = Color(0xFFFCFCFC))
            .fillMaxSize()
            .padding(start = 28.dp,top = 136.dp, end = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Collection pauses while the lifecycle is below STARTED, so the screen reflects the state
        // only while it is visible.
        val uploadState = viewModel.state.collectAsStateWithLifecycle()
        val currContext = LocalContext.current
        //进度
        val currText = when(uploadState.value){
            UploadState.UploadSuccess -> currContext.getString(R.string.setting_upload_log_success)
            UploadState.UploadFailed-> currContext.getString(R.string.setting_upload_log_failed)
            UploadState.Uploading -> "${currContext.getString(R.string.uploading)} ${
                (viewModel.progress.value * 100).toInt()
            }%"
            else -> ""
        }

        Image(
            painter = painterResource(id = R.mipmap.ic_upload_logo),
            contentDescription = null,
            modifier = Modifier
                .size(108.dp)
        )

        Text(
            text = currText,
            modifier = Modifier.padding(top = 12.dp),
            color = Color(0xFF1A1A1A),
            style =  TextStyle(
                fontSize = 18.sp
            )
        )
        // The bar is drawn only while uploading, and it takes the same progress value that the
        // label scales by 100, so progress is expected to run from 0 to 1.
        if(uploadState.value == UploadState.Uploading){
            LinearProgressIndicator(
                progress = viewModel.progress.value,
                modifier = Modifier
                    .padding(top = 27.dp, bottom = 15.dp)
                    .size(width = 180.dp, height = 6.dp),
                color =  Color(0xFF1A1A1A),
                backgroundColor = Color(0xFFDEDEDE),
                strokeCap = StrokeCap.Round,
            )
        }

        // The log id appears only once it is non-empty and is cut to two lines with an ellipsis.
        if(viewModel.logId.value.isNotEmpty()){
            Text(
                text = viewModel.logId.value,
                modifier = Modifier.padding(top = 12.dp),
                color = Color(0xFF707070),
                textAlign =  TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style =  TextStyle(
                    fontSize = 14.sp
                )
            )
        }

        // A successful upload gets a filled dark rounded background, while every other state gets
        // a 1dp outline with the same corner shape. The 11dp vertical padding comes after that
        // modifier, so it sits inside the shape.
        Box(
            modifier = Modifier
                .clickAction { viewModel.onActionClick(currContext) }
                .padding(top = 39.dp)
                .fillMaxWidth()
                .widthIn(max = 320.dp)
                .then(
                    if(uploadState.value == UploadState.UploadSuccess) Modifier.background(Color(0xFF1A1A1A), RoundedCornerShape(8.dp))
                    else Modifier.border(1.dp, Color(0xFF333333), RoundedCornerShape(8.dp))
                )
                .padding(vertical = 11.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The label is the complete text on success and the retry text on failure. Uploading
            // and any other state fall through to cancel. Text is white only on the filled success
            // background.
            Text(
                text = when(uploadState.value){
                    UploadState.UploadSuccess -> currContext.getString(R.string.upload_complete)
                    UploadState.UploadFailed -> currContext.getString(R.string.retry)
                    else -> currContext.getString(R.string.cancel)
                },
                color = Color(if(uploadState.value == UploadState.UploadSuccess) 0xFFFFFFFF else 0xFF474747),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }

    }
}
