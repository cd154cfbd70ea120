"""Stand-in endpoints of the main screen (data in main.json).

- /mobile/android/dajia/islatest.plain (version): "NO,<code>,<versionName>||<download url>" when the
  sent version code is below the configured latest, else "YES".
- /jlpt1/getNTestDetail.jsp (testId, level): the questions of that JLPT test, each with its title,
  texts, answer options and explanation; a question's title number is the test id followed by its
  two-digit number. An unknown test gives an empty itemList.
- /japanapi/getJpLesson.jsp (source, lessonId optional): the lessons of that book, or the one
  lesson asked for.
"""
from server import route, load

DATA = load("main.json")


@route("/mobile/android/dajia/islatest.plain")
def islatest(params, body, headers):
    latest = DATA["latest"]
    sent = params.get("version", "")
    if sent.isdigit() and int(sent) >= latest["versionCode"]:
        return "YES"
    url = "http://%s%s" % (headers.get("Host"), latest["path"])
    return "NO,%d,%s||%s" % (latest["versionCode"], latest["versionName"], url)


@route("/jlpt1/getNTestDetail.jsp")
def ntest_detail(params, body, headers):
    test_id = params.get("testId", "")
    items = []
    for q in DATA["ntest"].get(params.get("level", ""), {}).get(test_id, []):
        num = int("%s%02d" % (test_id, q["num"]))
        items.append({
            "titleInfo": {"titleNum": num, "title": q["title"]},
            "textList": [{"titleNum": num, "num": i + 1, "sentence": s} for i, s in enumerate(q["texts"])],
            "answer": [{"titleNum": num, "option": i + 1, "answer": a} for i, a in enumerate(q["answers"])],
            "explain": {"titleNum": num, "rightAnswer": q["right"], "explain": q["explain"]},
        })
    return {"itemList": items}


@route("/japanapi/getJpLesson.jsp")
def jp_lesson(params, body, headers):
    source = params.get("source", "")
    lesson_id = params.get("lessonId")
    data = [dict(l, source=int(source)) for l in DATA["lessons"].get(source, [])
            if lesson_id is None or str(l["lessonid"]) == lesson_id]
    return {"result": 1, "size": len(data), "data": data}
