/* The gallery pages' script: the functions the app calls, the item requests to the gallery host and the grid. */
var GALLERY_LIST = 'http://gallery.example/items/list';
var galleryItems = [];
var galleryBase = '';
var galleryByIndex = false;
var galleryMore = null;

function has(name) {
    return typeof obj !== 'undefined' && typeof obj[name] !== 'undefined';
}

function log(text) {
    if (has('log')) {
        obj.log(String(text));
    }
}

function given(value) {
    return value !== null && value !== undefined && value !== 'null' && value !== '';
}

/* Asks the gallery host for a page of items; append keeps the items already shown. */
function galleryRequest(query, append, width) {
    var url = GALLERY_LIST + '?callback=galleryLoaded';
    for (var key in query) {
        if (given(query[key])) {
            url += '&' + key + '=' + encodeURIComponent(query[key]);
        }
    }
    if (!append) {
        galleryItems = [];
    }
    window.galleryWidth = parseInt(width, 10) || 100;
    log('request ' + url);
    if (has('showDialog')) {
        obj.showDialog();
    }
    var script = document.createElement('script');
    script.src = url;
    script.onerror = function () {
        if (has('removeDialog')) {
            obj.removeDialog();
        }
        document.getElementById('items').innerHTML = '<p>The gallery could not be reached.</p>';
    };
    document.body.appendChild(script);
}

function galleryLoaded(reply) {
    if (has('removeDialog')) {
        obj.removeDialog();
    }
    if (reply.error !== 0) {
        document.getElementById('items').innerHTML = '<p>' + reply.message + '</p>';
        return;
    }
    galleryBase = reply.base_url;
    galleryItems = galleryItems.concat(reply.items);
    if (has('setBaseURL')) {
        obj.setBaseURL(galleryBase);
    }
    if (has('setJSON')) {
        obj.setJSON(JSON.stringify(galleryItems).slice(1, -1), true);
    }
    galleryShow(reply.total > galleryItems.length);
}

/* Draws the items as a grid (or a list on the network page in list view). */
function galleryShow(more) {
    var box = document.getElementById('items');
    var list = has('getViewType') && !obj.getViewType();
    var html = '';
    for (var i = 0; i < galleryItems.length; i++) {
        var item = galleryItems[i];
        var key = galleryByIndex ? i : item.id;
        html += '<div class="item" id="item' + item.id + '" style="display:' + (list ? 'block' : 'inline-block') + '">'
            + '<img src="' + galleryBase + item.small + '" width="' + window.galleryWidth + '" onclick="obj.openGalleryItem(' + key + ')"/>';
        if (has('likeGalleryItem')) {
            html += '<div><a href="#" onclick="obj.openItemUserProfile(' + item.user_id + ',\'' + escape(item.uname) + '\',\'\',\'\',\'\');return false;">'
                + item.uname + '</a> <button onclick="obj.likeGalleryItem(' + item.id + ',' + item.user_id + ')">Like</button>'
                + ' <span class="likes">' + item.stat_rates + '</span></div>';
        }
        html += '</div>';
    }
    if (galleryItems.length === 0) {
        html = '<p>No pictures yet.</p>';
    }
    if (more && galleryMore && has(galleryMore)) {
        html += '<div><button onclick="obj.' + galleryMore + '()">More</button></div>';
    }
    box.innerHTML = html;
}

/* requestItems(sort, width, safe, count): the first page of popular or recent items. */
function requestItems(sort, width, safe, count) {
    galleryRequest({sort: sort, safe: safe, offset: 0, limit: count}, false, width);
}

/* requestItemsByTag: items of one category or search term, or of one user's album (userId and period). */
function requestItemsByTag(social, appId, userId, period, type, publish, p7, p8, offset, limit, p11, sortBy, order, category,
        reachedEnd, tag, fromStart, safe, width) {
    var first = !(parseInt(offset, 10) > 0);
    galleryRequest({sort: sortBy, category: given(tag) ? tag : category, user: userId, album: period, safe: safe,
        offset: offset, limit: limit}, !first, width);
}

/* requestItemsForNetwork: the newest items of the comma-separated users. */
function requestItemsForNetwork(social, appId, ids, type, publish, offset, limit, p8, order, loadingMore, safe, width) {
    galleryRequest({sort: 'recent', users: ids, safe: safe === 0 || safe === '0' ? '0' : '1', offset: offset, limit: limit},
        loadingMore === true || loadingMore === 'true', width);
}

function noRegisteredUser() {
    if (has('removeDialog')) {
        obj.removeDialog();
    }
    document.getElementById('items').innerHTML = '<p>Sign in to see these pictures.</p>';
}

/* The like of item id went through: its count goes up by one. */
function itemLiked(id) {
    var node = document.getElementById('item' + id);
    var likes = node ? node.getElementsByClassName('likes')[0] : null;
    if (likes) {
        likes.innerHTML = parseInt(likes.innerHTML, 10) + 1;
    }
}

function detectOrientation(orientation) {
    galleryShow(false);
}

function lineFix(width, height, orientation) {
    galleryShow(false);
}
